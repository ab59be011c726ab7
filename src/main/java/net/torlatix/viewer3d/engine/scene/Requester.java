/*
 * Runs a worker thread that turns loading orders into decoded scene data. It blocks on the shared
 * loading queue, asks the streaming server for raw bytes and decodes them into geometry, child
 * nodes or a new root node. The result is written into the order itself, and the order is then
 * added to the result queue for the consuming thread. Both queues come from the constructor and
 * are shared with other threads.
 */
package net.torlatix.viewer3d.engine.scene;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.vecmath.Matrix4d;

import net.torlatix.viewer3d.engine.scene.order.GeometryLoadingOrder;
import net.torlatix.viewer3d.engine.scene.order.Order;
import net.torlatix.viewer3d.engine.scene.order.OrderType;
import net.torlatix.viewer3d.engine.scene.order.RootLoadingOrder;
import net.torlatix.viewer3d.engine.scene.order.SubgraphLoadingOrder;
import net.torlatix.viewer3d.engine.server.IStreamingServer;
import net.torlatix.viewer3d.engine.server.ServerImporter;

/**
 * Thread used for calls to the streaming server (input/output).
 */
public class Requester extends Thread {
	
	/**
	 * Queue of ordres to be treated
	 */
	private BlockingQueue<Order> loadingOrderQueue;
	
	/**
	 * Queue of treated ordres
	 */
	private ConcurrentLinkedQueue<Order> resultOrderQueue;
	
	/**
	 * Call back object to interrogate local or network server
	 */
	private IStreamingServer streamingServer;
	
	/**
	 * Requester thread log system
	 */
	private static Logger logger = Logger.getLogger(Requester.class.getName());
	
	/**
	 * Constructor with an initial Streaming Server
	 * @param streamingServer
	 */
	public Requester(IStreamingServer streamingServer, BlockingQueue<Order> loadingOrderQueue, ConcurrentLinkedQueue<Order> resultOrderQueue) {
		setName("Resquester");
		
		this.loadingOrderQueue = loadingOrderQueue;
		this.resultOrderQueue = resultOrderQueue;
		this.streamingServer = streamingServer;
		
		logger.setLevel(Level.SEVERE);
	}
	
	@Override
	public void run() {
		while(!isInterrupted()) {
			Order order = null;
			GeometryLoadingOrder geometryOrder = null;
			SubgraphLoadingOrder subgraphOrder = null;
			RootLoadingOrder rootOrder = null;
			
			try {
				// take() blocks while the queue is empty, so the thread idles here between orders.
				order = loadingOrderQueue.take();
			} catch (InterruptedException e) {
				logger.severe("Erreur lors de la prise de message [interruption reçu]");
				// Catching InterruptedException clears the thread's interrupt status, so it is set
				// again here so that the while test ends the loop; order stays null and nothing is
				// processed.
				interrupt();
			}

			try {
				if(order != null) {
					//ask for geometry loading order
					if(order.orderType == OrderType.LOADING_GEOMETRY) {
						// The cast relies on orderType matching the order's concrete class.
						geometryOrder = (GeometryLoadingOrder) order;
						logger.info("Demande chargement geometrie [id:"+geometryOrder.orderObject.getName()+", lod:"+geometryOrder.orderLODLevel+"]");
						byte[] stream = streamingServer.getRepresentationNode(geometryOrder.orderObject.getName(), geometryOrder.orderObjectType, geometryOrder.orderLODLevel);
						geometryOrder.resultGeometry = ServerImporter.importRepresentation(stream);
						logger.info("Decodage geometrie [id:"+geometryOrder.orderObject.getName()+", lod:"+geometryOrder.orderLODLevel+"]");
						if(!resultOrderQueue.add(geometryOrder)){
							logger.severe("La queue de traitement des géometries est pleine");
						}
					//ask child loading (subgraph order)
					} else if(order.orderType == OrderType.LOADING_SUBGRAPH) {
						subgraphOrder = (SubgraphLoadingOrder)order;
						logger.info("Demande chargement sous-graphe [id:"+subgraphOrder.orderObject.getName()+"]");
						// One byte array comes back per child, and the result array keeps that
						// count and order; an empty list yields an empty array.
						List<byte[]> streams = streamingServer.getChildNode(subgraphOrder.orderObject.getName());
						subgraphOrder.resultSubGraph = new ObjectNode[streams.size()];
						for(int index=0; index<streams.size(); index++) {
							subgraphOrder.resultSubGraph[index] = ServerImporter.importObjectNode(streams.get(index));
						}
						logger.info("Decodage sous-graphe [id:"+subgraphOrder.orderObject.getName()+"]");
						if(!resultOrderQueue.add(subgraphOrder)){
							logger.severe("La queue de traitement des géometries est pleine");
						}
					// Ask for root loading order
					} else if(order.orderType == OrderType.LOADING_ROOT) {
						rootOrder = (RootLoadingOrder)order;
						logger.info("Demande chargement racine [id:"+rootOrder.objectIdentifier+"]");
						
						// A root needs two server calls: the node itself and its world placement
						// matrix.
						byte[] objectStream = streamingServer.getNode(rootOrder.objectIdentifier);
						byte[] matPlacementStream = streamingServer.getPlacementWorldNode(rootOrder.objectIdentifier);
						
						ObjectNode objectNode = ServerImporter.importObjectNode(objectStream);
						Matrix4d matPlacement = ServerImporter.importMatrix(matPlacementStream);
						System.out.println("matrice : "+matPlacement);
						// The placement becomes the root's parent-relative transformation;
						// addChild then links the node, recomputes its world transformation and
						// merges its bounds into the root.
						RootNode rootNode = new RootNode(matPlacement);
						rootNode.addChild(objectNode);
						rootOrder.resultRootNode = rootNode;
						
						if(!resultOrderQueue.add(rootOrder)){
							logger.severe("La queue de traitement des géometries est pleine");
						}
					} else {
						logger.severe("Ordre de type inconnu [type null]");
					}
				}
			} catch (IOException ex) {
				// A failed server call or decode is printed and the loop moves on; that order
				// never reaches the result queue.
				ex.printStackTrace();
			}
		}
		// Reached only after the interrupt flag stops the loop.
		logger.info("Fin du thread [Requester]");
	}
}
