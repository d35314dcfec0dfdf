/*
 * Stand-in for the remote-assistance server (the socket.io server that sends remote commands to the boxes): not
 * rebuilt, a plain stand-in on 127.0.0.1:18090 (socket_io_remote_services_url) for tests and local runs, built on
 * netty-socketio, which speaks Engine.IO v4 over websocket as the app's socket.io-client 2.1.0 does. It keeps the
 * query of each connection, sends "remote_assistance_command_request" to the connected boxes and records the events
 * they emit: "remote_assistance_command_response" and the names given to listen(...).
 */
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocketIoStandIn {
    public static final int PORT = 18090;
    public static final String RESPONSE = "remote_assistance_command_response";
    public static final String REQUEST = "remote_assistance_command_request";

    /** System-properties key holding the running one, also seen from other class loaders (Robolectric sandboxes). */
    private static final String RUNNING_KEY = "standin.SocketIoStandIn.running";

    private static SocketIoStandIn instance;

    private final SocketIOServer server;
    private final List<Map<String, String>> connections = new ArrayList<>();
    private final Map<String, List<Map<?, ?>>> received = new LinkedHashMap<>();
    private final List<String> log = new ArrayList<>();

    private SocketIoStandIn() {
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(PORT);
        configuration.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(configuration);
        server.addConnectListener(client -> {
            Map<String, String> query = new LinkedHashMap<>();
            client.getHandshakeData().getUrlParams().forEach((key, values) -> query.put(key, values.get(0)));
            synchronized (this) {
                connections.add(query);
                log.add("connect " + query);
            }
        });
        server.addDisconnectListener(client -> {
            synchronized (this) {
                log.add("disconnect");
            }
        });
        listen(RESPONSE);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1:18090; returns the running one if already started. */
    public static synchronized SocketIoStandIn start() {
        if (instance != null) {
            return instance;
        }
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other != null) {
            // started by a copy of this class in another class loader: stop it to take the port
            try {
                other.getClass().getMethod("stop").invoke(other);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Socket.io stand-in could not stop the one already running", e);
            }
        }
        instance = new SocketIoStandIn();
        System.getProperties().put(RUNNING_KEY, instance);
        return instance;
    }

    public void stop() {
        server.stop();
        synchronized (SocketIoStandIn.class) {
            if (instance == this) {
                instance = null;
            }
            System.getProperties().remove(RUNNING_KEY, this);
        }
    }

    /** Records the JSON objects the boxes emit under this event name. */
    public synchronized SocketIoStandIn listen(String event) {
        if (!received.containsKey(event)) {
            received.put(event, new ArrayList<Map<?, ?>>());
            server.addEventListener(event, Map.class, (client, data, ack) -> {
                synchronized (this) {
                    received.get(event).add(data);
                    log.add(event + " " + data);
                }
            });
        }
        return this;
    }

    /** Sends a remote command to every connected box. */
    public void sendCommand(Map<String, Object> command) {
        synchronized (this) {
            log.add(REQUEST + " " + command);
        }
        server.getBroadcastOperations().sendEvent(REQUEST, command);
    }

    /** The query parameters of each connection made, in order. */
    public synchronized List<Map<String, String>> connections() {
        return new ArrayList<>(connections);
    }

    public int connectedClients() {
        return server.getAllClients().size();
    }

    /** The objects received under an event name given to listen(...), in order. */
    public synchronized List<Map<?, ?>> received(String event) {
        List<Map<?, ?>> events = received.get(event);
        return events == null ? Collections.<Map<?, ?>>emptyList() : new ArrayList<>(events);
    }

    /** Text summary: connections, disconnections, commands sent and events received, one a line. */
    public synchronized String summary() {
        StringBuilder sb = new StringBuilder();
        for (String line : log) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
