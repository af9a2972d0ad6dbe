// Stand-in for the maker's servers: games-api.example (isGame.php, answers from games.txt beside this file) and
// feedback.example (Api.php?apicall=create_feedback, decrypts the body with the app's key and the URL's nonce).
// One HTTPS server on 127.0.0.1:443 serves both names with the certificate android-build.sh makes in target/.
package server;

import com.goterl.lazysodium.LazySodiumJava;
import com.goterl.lazysodium.SodiumJava;
import com.goterl.lazysodium.utils.Key;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public static final String GAMES_FILE = "stubs/server/games.txt";
    public static final String KEY_STORE = "target/server.p12";
    public static final char[] PASSWORD = "igamer".toCharArray();

    // decrypted feedback bodies (JSON), in the order received
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    private final String key;
    private final LazySodiumJava sodium = new LazySodiumJava(new SodiumJava());
    private List<String> games;
    private HttpsServer https;

    public StandInServer(String key) {
        this.key = key;
    }

    public void start() throws Exception {
        games = Files.readAllLines(Paths.get(GAMES_FILE));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/isGame.php", exchange ->
                answer(exchange, games.contains(param(exchange, "id")) ? "1" : "0"));
        https.createContext("/igamerApi/v1/Api.php", exchange ->
                answer(exchange, "{\"error\":" + !receive(exchange) + "}"));
        https.start();
    }

    public void stop() {
        https.stop(0);
    }

    private boolean receive(HttpExchange exchange) {
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .lines().collect(Collectors.joining());
        try {
            String json = sodium.cryptoSecretBoxOpenEasy(body, sodium.toBinary(param(exchange, "nonce")),
                    Key.fromHexString(key));
            if (new JSONObject(json).optString("feedback_msg").isEmpty()) {
                return false;
            }
            feedback.add(json);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String param(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Run standalone from the project root; the key is the one libkeys is built with (src/main/jni/keys.c).
    public static void main(String[] args) throws Exception {
        String keys = new String(Files.readAllBytes(Paths.get("src/main/jni/keys.c")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("#define KEY \"([0-9A-Fa-f]+)\"").matcher(keys);
        m.find();
        StandInServer server = new StandInServer(m.group(1));
        server.start();
        System.out.println("serving games-api.example and feedback.example on 127.0.0.1:443");
    }
}
