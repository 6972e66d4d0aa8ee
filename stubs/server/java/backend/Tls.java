// Part of the backend stand-in (stubs/server): the certificate for platform.example, made with
// keytool on first start, plus what the app's JVM needs to reach it: a hosts file mapping the
// name to 127.0.0.1 (-Djdk.net.hosts.file) and a trust store holding the certificate
// (-Djavax.net.ssl.trustStore, password changeit).
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    static final String PASSWORD = "changeit";

    private Tls() {
    }

    /** Writes what is missing in dir (server.p12, truststore.jks, hosts) and returns the server's TLS context. */
    static SSLContext prepare(Path dir) throws IOException, GeneralSecurityException, InterruptedException {
        Files.createDirectories(dir);
        Path keyStore = dir.resolve("server.p12");
        Path trustStore = dir.resolve("truststore.jks");
        Path hosts = dir.resolve("hosts");
        if (!Files.exists(keyStore)) {
            keytool("-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + Backend.HOST, "-ext", "SAN=dns:" + Backend.HOST,
                    "-storetype", "PKCS12", "-keystore", keyStore.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD);
            Files.deleteIfExists(trustStore);
        }
        if (!Files.exists(trustStore)) {
            Path certificate = dir.resolve("backend.cer");
            keytool("-exportcert", "-rfc", "-alias", "backend", "-keystore", keyStore.toString(),
                    "-storepass", PASSWORD, "-file", certificate.toString());
            keytool("-importcert", "-noprompt", "-alias", Backend.HOST, "-file", certificate.toString(),
                    "-storetype", "JKS", "-keystore", trustStore.toString(), "-storepass", PASSWORD);
        }
        if (!Files.exists(hosts)) {
            // With jdk.net.hosts.file set the JVM resolves names from this file only.
            Files.writeString(hosts, "127.0.0.1 " + Backend.HOST + "\n127.0.0.1 localhost\n");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        // The JDK's own provider, whatever else is installed in this JVM (Robolectric puts Conscrypt first).
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), null, null);
        // SunJSSE reads its named groups once, from the first provider of EC parameters. Conscrypt
        // rejects some of those groups, so the first engine is made with Conscrypt set aside.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider(conscrypt.getName());
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
        }
        return context;
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }
}
