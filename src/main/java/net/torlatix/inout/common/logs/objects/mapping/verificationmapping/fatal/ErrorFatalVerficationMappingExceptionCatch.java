/*
 * Logs fatal error 1002 for an exception caught while the correspondence file is being verified.
 * makeStringLog writes the same header as ErrorFatalVerificationMapping and then appends the
 * LogError output. getPrecision turns the stored exception's stack trace into precision lines.
 * clean drops the exception, so precision lines must be read before it.
 */
package net.torlatix.inout.common.logs.objects.mapping.verificationmapping.fatal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.LogError;

/**
 * Classe pour la gestion d'erreur fatale durant la vérification du fichier de correspondance.
 *
 */
public class ErrorFatalVerficationMappingExceptionCatch extends LogError
{
    private static final String texte1 = "Erreur  n° ";
    private static final String texte2 = "Erreur fatale vérification mapping";

    private Exception exception = null;

    /** 
     * Constructeur du log d'erreur .*/
    public ErrorFatalVerficationMappingExceptionCatch(Exception e)
    {
        super(1002);
        this.exception = e;
    }

    @Override
    public String makeStringLog(int space, int numError)
    {
        String res = texte1 + numError;
        res += "\n" + texte2;
        res += super.makeStringLog(space, numError);
        return res;
    }

    @Override
    protected List <String> getPrecision()
    {
        List <String> temp = new ArrayList <String>();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream outputstring = new PrintStream(baos);
        String error = null;
        // The trace is printed into an in-memory buffer and then decoded as UTF-8. If decoding
        // throws, error stays null and the else branch uses the exception's toString as the only
        // line.
        this.exception.printStackTrace(outputstring);
        try
        {
            error = baos.toString("UTF8");
        }
        catch (Exception ef)
        {
            ef.printStackTrace();
        }
        if (error != null)
        {
            // Splitting happens on CRLF only. Where the line separator is a bare LF, the whole
            // trace stays a single entry.
            String[] tabEx = error.split("\r\n");
            System.out.println(tabEx);
            for (int i = 0; i < tabEx.length; i++)
            {
                temp.add(tabEx[i]);
            }
        }
        else
        {
            temp.add(this.exception.toString());
        }

        return temp;
    }

    @Override
    public void clean()
    {
        super.clean();
        this.exception = null;
    }

}
