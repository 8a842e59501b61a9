// Stand-in (own): finds data and asset files on the class path, as resource packs would.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

public final class Resources {
  private Resources() {}

  /** Files under every class-path root's {@code top} folder whose path below it matches {@code regex}. */
  public static Map<String, URL> find(String top, String regex) {
    Map<String, URL> found = new TreeMap<>();
    try {
      for (Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(top); roots.hasMoreElements(); ) {
        URL root = roots.nextElement();
        for (String rel : list(root)) {
          // The class-path root follows the '@' in each key, so the same file in two roots gives
          // two entries. The game's resource manager keeps only the copy from the highest resource
          // pack.
          if (rel.matches(regex)) found.put(top + "/" + rel + "@" + root, new URL(root + "/" + rel));
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return found;
  }

  /** The paths of the files below a class-path folder, in a directory or a jar. */
  public static List<String> list(URL dir) throws IOException {
    List<String> out = new ArrayList<>();
    if ("jar".equals(dir.getProtocol())) {
      JarURLConnection jar = (JarURLConnection) dir.openConnection();
      String prefix = jar.getEntryName() == null ? "" : jar.getEntryName().replaceAll("/?$", "/");
      jar.getJarFile().stream().map(JarEntry::getName).filter(n -> n.startsWith(prefix) && !n.endsWith("/"))
          .forEach(n -> out.add(n.substring(prefix.length())));
    } else {
      Path root = Path.of(java.net.URI.create(dir.toString()));
      try (Stream<Path> walk = Files.walk(root)) {
        walk.filter(Files::isRegularFile).forEach(p -> out.add(root.relativize(p).toString().replace('\\', '/')));
      }
    }
    return out;
  }

  /** A JSON object file. */
  public static JsonObject readJson(URL url) {
    try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(in).getAsJsonObject();
    } catch (IOException | RuntimeException e) {
      throw new IllegalStateException("bad JSON file " + url, e);
    }
  }

  /** "data/ns/kind/a/b.json" key of {@link #find} to the id ns:a/b. */
  public static net.minecraft.resources.ResourceLocation idOf(String key, String kind) {
    String path = key.substring(0, key.indexOf('@'));
    String[] parts = path.split("/", 3);
    String rest = parts[2].substring(kind.length() + 1);
    return new net.minecraft.resources.ResourceLocation(parts[1], rest.substring(0, rest.lastIndexOf('.')));
  }
}
