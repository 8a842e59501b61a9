// Stand-in (own): the en_us lang files on the class path, and %s formatting.
package standin;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class Lang {
  private static Map<String, String> table;

  private Lang() {}

  private static synchronized Map<String, String> table() {
    if (table == null) {
      table = new HashMap<>();
      // Only the en_us lang files on the class path are read, once per run; the game loads the
      // selected language from resource packs and reloads it with them.
      for (URL url : Resources.find("assets", "[^/]+/lang/en_us\\.json").values()) {
        Resources.readJson(url).entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
      }
    }
    return table;
  }

  /** The key itself when no lang file has it, as the game shows it. */
  public static String translate(String key, Object... args) {
    String pattern = table().getOrDefault(key, key);
    StringBuilder out = new StringBuilder();
    int next = 0;
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (c != '%' || i + 1 >= pattern.length()) {
        out.append(c);
        continue;
      }
      int j = i + 1;
      while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
      int index = -1;
      if (j > i + 1 && j < pattern.length() && pattern.charAt(j) == '$') {
        index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
        j++;
      } else {
        j = i + 1;
      }
      char conv = j < pattern.length() ? pattern.charAt(j) : ' ';
      if (index < 0 && (conv == 's' || conv == 'd')) index = next++;
      if (conv == '%') {
        out.append('%');
      } else if (conv == 's' || conv == 'd') {
        Object arg = index < args.length ? args[index] : "";
        out.append(arg instanceof Component comp ? comp.getString() : String.valueOf(arg));
      } else {
        out.append(pattern, i, j + 1);
      }
      i = j;
    }
    return out.toString();
  }
}
