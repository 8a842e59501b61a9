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
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public final class Resources {
  private Resources() {}

  /** Files under every class-path root's {@code top} folder whose path below it matches {@code regex}. */
  public static Map<String, URL> find(String top, String regex) {
    Map<String, URL> found = new TreeMap<>();
    try {
      Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources(top);
      while (roots.hasMoreElements()) {
        URL root = roots.nextElement();
        if ("jar".equals(root.getProtocol())) {
          JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
          for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
            String name = en.nextElement().getName();
            if (name.startsWith(top + "/") && name.substring(top.length() + 1).matches(regex)) {
              found.put(name + "@" + root, new URL("jar:" + root.getPath().replaceFirst("!/.*", "") + "!/" + name));
            }
          }
        } else {
          Path dir = Path.of(root.toURI());
          try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
              String rel = dir.relativize(p).toString().replace('\\', '/');
              if (rel.matches(regex)) found.put(top + "/" + rel + "@" + root, p.toUri().toURL());
            }
          }
        }
      }
    } catch (IOException | java.net.URISyntaxException e) {
      throw new IllegalStateException(e);
    }
    return found;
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
