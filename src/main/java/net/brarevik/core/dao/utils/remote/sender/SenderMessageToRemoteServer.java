/*
 * Pushes consumption values to another instance over HTTP with Spring Integration: the list is
 * wrapped in a ConsumtionValuesData payload inside a GenericMessage and passed to an
 * HttpRequestExecutingMessageHandler aimed at the host named by the remoteServer system property.
 * isRemoteServerActivated lets callers check that the property is set before sending. Failures are
 * not thrown but returned as a list of Error objects, which is empty on success.
 */
package net.brarevik.core.dao.utils.remote.sender;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.brarevik.core.data.consumption.ConsumptionValue;
import net.brarevik.core.data.remote.server.ConsumtionValuesData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.integration.Message;
import org.springframework.integration.MessageDeliveryException;
import org.springframework.integration.MessageHandlingException;
import org.springframework.integration.http.outbound.HttpRequestExecutingMessageHandler;
import org.springframework.integration.message.GenericMessage;

public class SenderMessageToRemoteServer {

	private static final String REMOTE_SERVER = "remoteServer";

	private final Log log = LogFactory.getLog(SenderMessageToRemoteServer.class);

	public static boolean isRemoteServerActivated() {
		// An absent or empty property means disabled; any other value, even whitespace, counts as
		// active.
		if (null == System.getProperty(REMOTE_SERVER) || "".equals(System.getProperty(REMOTE_SERVER))) {
			return false;
		} else
			return true;
	}

	public Collection<? extends Error> sendConsumptionsToRemoteServer(List<ConsumptionValue> consumptionValues) {
		List<Error> errors = new ArrayList<Error>();

		// The property is read on every send, so changing it between calls redirects later sends.
		String addIp = System.getProperty(REMOTE_SERVER);
		try {

			buildMessageAndSend(consumptionValues, addIp);
			log.info((consumptionValues.size() + " consommations transmises à " + addIp + " avec succès : "));
			for (ConsumptionValue cs : consumptionValues) {
				log.info("Consommation transmise à " + addIp + " : " + cs);
			}
		} catch (URISyntaxException e) {
			errors.add(new Error("L'envoi de consommation à distante à échoué, l'addresse ip est incorrect (" + addIp
					+ ")"));
			log.error("L'envoi de consommation à distante à échoué, l'addresse ip est incorrect (" + addIp + ")");

		} catch (MessageHandlingException e) {
			errors.add(new Error("Impossible d'envoyer les consommations au serveur distant:" + e.getMessage()));
			log.error("Impossible d'envoyer les consommations au serveur distant:" + e.getMessage());

		} catch (MessageDeliveryException e) {
			errors.add(new Error("Erreur de reception du message par le serveur distant:" + e.getMessage()));
			log.error("Erreur de reception du message par le serveur distant:" + e.getMessage());
		}

		return errors;
	}

	private static void buildMessageAndSend(List<ConsumptionValue> consumptionValues, String adIp)
			throws URISyntaxException {

		ConsumtionValuesData data = new ConsumtionValuesData(consumptionValues);

		Message<ConsumtionValuesData> messageToSend = new GenericMessage<ConsumtionValuesData>(data);
		sendConsumptionsToRemoteServer(messageToSend, adIp);

	}

	private static void sendConsumptionsToRemoteServer(Message<?> message, String ip) throws URISyntaxException {

		URI uri = new URI("http://" + ip + ":8080/" + "invoker/importConso");
		HttpRequestExecutingMessageHandler request = new HttpRequestExecutingMessageHandler(uri);

		request.setComponentName("sendData");
		// A new handler is built for every send, and with no reply expected the call only posts
		// the message.
		request.setExpectReply(false);

		request.handleMessage(message);
	}

}
