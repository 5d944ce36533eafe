// Test/start-only replacement for the provider's backend; not shipped in the app.
package backend;

import java.util.*;

/** Minimal JSON: objects -> LinkedHashMap, arrays -> ArrayList, numbers -> Long/Double. */
final class Json {
  private final String s;
  private int i;

  private Json(String s) { this.s = s; }

  static Object parse(String text) {
    Json p = new Json(text);
    try {
      Object v = p.value();
      p.ws();
      if (p.i == p.s.length()) return v;
    } catch (RuntimeException e) { /* fall through */ }
    throw new IllegalArgumentException("Bad JSON near offset " + p.i);
  }

  private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

  private char peek() { ws(); return s.charAt(i); }

  private void expect(char c) { if (peek() != c) throw new IllegalArgumentException(); i++; }

  private boolean more(char close) {
    char c = peek();
    i++;
    if (c == ',') return true;
    if (c == close) return false;
    throw new IllegalArgumentException();
  }

  private Object value() {
    char c = peek();
    if (c == '{') {
      i++;
      Map<String, Object> m = new LinkedHashMap<>();
      if (peek() == '}') { i++; return m; }
      do { String k = str(); expect(':'); m.put(k, value()); } while (more('}'));
      return m;
    }
    if (c == '[') {
      i++;
      List<Object> l = new ArrayList<>();
      if (peek() == ']') { i++; return l; }
      do l.add(value()); while (more(']'));
      return l;
    }
    if (c == '"') return str();
    for (String w : new String[] {"true", "false", "null"}) {
      if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w); }
    }
    int st = i;
    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
    String n = s.substring(st, i);
    // Unlike standard JSON, forms such as 007, +5 or 5. are accepted, since any run of sign,
    // digit, dot and exponent characters goes straight to Long.valueOf or Double.valueOf.
    return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : Double.valueOf(n);
  }

  private String str() {
    expect('"');
    StringBuilder b = new StringBuilder();
    for (char c; (c = s.charAt(i++)) != '"'; ) {
      if (c != '\\') { b.append(c); continue; }
      c = s.charAt(i++);
      // Unlike standard JSON, an unknown escape such as \q gives the bare character instead of an
      // error, and raw control characters inside a string pass through unescaped.
      switch (c) {
        case 'n': b.append('\n'); break;
        case 't': b.append('\t'); break;
        case 'r': b.append('\r'); break;
        case 'b': b.append('\b'); break;
        case 'f': b.append('\f'); break;
        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
        default: b.append(c);
      }
    }
    return b.toString();
  }

  static String write(Object v) {
    StringBuilder b = new StringBuilder();
    write(b, v);
    return b.toString();
  }

  private static void write(StringBuilder b, Object v) {
    if (v instanceof Map) {
      b.append('{');
      String sep = "";
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
        b.append(sep);
        sep = ",";
        quote(b, String.valueOf(e.getKey()));
        b.append(':');
        write(b, e.getValue());
      }
      b.append('}');
    } else if (v instanceof Collection) {
      b.append('[');
      String sep = "";
      for (Object o : (Collection<?>) v) { b.append(sep); sep = ","; write(b, o); }
      b.append(']');
    } else if (v instanceof String) {
      quote(b, (String) v);
    } else {
      b.append(v); // Number, Boolean or null
    }
  }

  private static void quote(StringBuilder b, String s) {
    b.append('"');
    for (char c : s.toCharArray()) {
      if (c == '"' || c == '\\') b.append('\\').append(c);
      else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
      else b.append(c);
    }
    b.append('"');
  }
}
