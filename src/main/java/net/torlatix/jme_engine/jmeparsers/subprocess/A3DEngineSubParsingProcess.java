package net.torlatix.jme_engine.jmeparsers.subprocess;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.jme_engine.jmeparsers.subprocess.common.A3DEngineParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.container.A3DEngineProcessResult;
import net.torlatix.jme_engine.jmeparsers.subprocess.ifc.A3DEngineIFCParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.oda.A3DEngineDGNParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.oda.A3DEngineDWGParsingProcess;
import net.torlatix.jme_engine.jmeparsers.subprocess.oda.A3DEngineDXFParsingProcess;
import net.torlatix.shared.Base64Coder;

/**
 * Entry point of the parsing sub-process launched by A3DEngineParallelTask.<br/>
 * Arguments : file name, serialization name, extra parameters (layers, or "null"), build geometry flag.<br/>
 * The parser is chosen by the file extension; the parsing result is printed serialized after
 * "A3DSERRES=", then "A3DSERFINISHED" tells the parent process that the parsing has ended. An
 * unknown extension ends the process without that marker.
 */
public class A3DEngineSubParsingProcess {

	public static void main(String[] args) throws Exception {
		// The file name is required, and an empty argument list throws here. The serialization
		// name in args[1] is not read by this process.
		String fileName = args[0];
		String extraParams = args.length > 2 ? args[2] : null;
		String buildGeom = args.length > 3 ? args[3] : null;
		A3DEngineParsingProcess process = createParsingProcess(fileName, extraParams, buildGeom);
		if (process == null) {
			// without the end marker the parent task stays in error
			System.out.println("Type de fichier non géré : " + fileName);
			System.exit(1);
		}
		A3DEngineProcessResult result = process.parseFileToIengineModel(fileName);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream objStream = new ObjectOutputStream(bos);
		objStream.writeObject(result);
		objStream.close();
		// The empty line makes the tagged result start a fresh line even if the parser left a
		// partial line on stdout, because the parent only matches tags at the start of a line.
		System.out.println();
		// Base64 keeps the serialized bytes on a single text line, so the parent's readLine
		// receives the whole payload at once.
		System.out.println(A3DEngineConstants.SER_RES + new String(Base64Coder.encode(bos.toByteArray())));
		System.out.println(A3DEngineConstants.SER_FINISHED);
		// Exiting explicitly ends the JVM even if the parser left non-daemon threads running,
		// which closes stdout and lets the parent's read loop finish.
		System.exit(0);
	}

	/**
	 * @return the parser of the file type, null for an unknown extension.
	 */
	public static A3DEngineParsingProcess createParsingProcess(String fileName, String extraParams, String buildGeom) {
		// Lower-casing makes the extension test ignore case, so "PLAN.DWG" gets the DWG parser.
		String lowName = fileName.toLowerCase();
		if (lowName.endsWith(".dwg")) {
			return new A3DEngineDWGParsingProcess(extraParams, buildGeom);
		} else if (lowName.endsWith(".dxf")) {
			return new A3DEngineDXFParsingProcess(extraParams, buildGeom);
		} else if (lowName.endsWith(".dgn")) {
			return new A3DEngineDGNParsingProcess(extraParams, buildGeom);
		} else if (lowName.endsWith(".ifc")) {
			// The IFC parser takes no extra parameters; only the build geometry flag reaches it.
			return new A3DEngineIFCParsingProcess(buildGeom);
		}
		return null;
	}
}
