/*
 * Stand-in for the maker's H5 bundle packer. It packs a bundle source folder into the zip the
 * framework deploys (app.hr): every file under the folder, with the settings given as NAME=value
 * put in place of @NAME@ in its text files, plus the root entries "manifest" ({"version",
 * "appKey", "files": {path: last 8 hex digits of the file's MD5}}) and "sign" (SHA1withRSA over the
 * manifest, hex, with the key in bundle-signer.pk8 beside this file, whose modulus is the app's
 * appKey). JDK only, so the build runs it as a single-file program:
 *   java BundlePacker.java SRC_DIR OUT_FILE VERSION [NAME=value ...]
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BundlePacker {

    /** The project code the manifest names (sent to the resource server as appKey). */
    public static final String PROJECT = "jzepaywallet";

    static final Path KEY = Paths.get("stubs/server/standin/bundle-signer.pk8");

    public static void main(String[] args) throws Exception {
        Map<String, String> settings = new LinkedHashMap<>();
        for (int i = 3; i < args.length; i++) {
            settings.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        Path out = Paths.get(args[1]);
        Files.createDirectories(out.toAbsolutePath().getParent());
        Files.write(out, pack(Paths.get(args[0]), Long.parseLong(args[2]), settings, Map.of()));
    }

    /** The bundle: the folder's files (each of changes put in place of the file at that path). */
    public static byte[] pack(Path src, long version, Map<String, String> settings, Map<String, String> changes)
            throws Exception {
        Map<String, byte[]> files = new TreeMap<>();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(src)) {
            paths = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path path : paths) {
            String name = src.relativize(path).toString().replace(File.separatorChar, '/');
            byte[] data = Files.readAllBytes(path);
            if (name.matches(".*\\.(conf|style|js|html|css)$")) {
                String text = new String(data, StandardCharsets.UTF_8);
                for (Map.Entry<String, String> setting : settings.entrySet()) {
                    text = text.replace("@" + setting.getKey() + "@", setting.getValue());
                }
                data = text.getBytes(StandardCharsets.UTF_8);
            }
            files.put(name, data);
        }
        for (Map.Entry<String, String> change : changes.entrySet()) {
            files.put(change.getKey(), change.getValue().getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder signs = new StringBuilder();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            if (file.getKey().equals("TIFA.conf") || file.getKey().equals("TIFA.style")) {
                continue;
            }
            String md5 = hex(MessageDigest.getInstance("MD5").digest(file.getValue()));
            signs.append(signs.length() == 0 ? "" : ",").append('"').append(file.getKey()).append("\":\"")
                    .append(md5.substring(md5.length() - 8)).append('"');
        }
        String manifest = "{\"version\":" + version + ",\"appKey\":\"" + PROJECT + "\",\"files\":{" + signs + "}}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(privateKey());
        signer.update(manifest.getBytes(StandardCharsets.UTF_8));
        files.put("manifest", manifest.getBytes(StandardCharsets.UTF_8));
        files.put("sign", hex(signer.sign()).getBytes(StandardCharsets.UTF_8));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    public static PrivateKey privateKey() throws Exception {
        byte[] der = Base64.getDecoder().decode(new String(Files.readAllBytes(KEY), StandardCharsets.US_ASCII).trim());
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
