package li.rudin.mavenjs.core.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Top-level scope of the optimizer: an ImporterTopLevel, so that r.js finds importPackage and
 * takes its Rhino path, with the global functions print and load.
 */
public class JsRuntimeSupport extends ImporterTopLevel {

	public JsRuntimeSupport() {
		super(Context.getCurrentContext());
	}

	public static void print(Context cx, Scriptable thisObj, Object[] args, Function funObj) {
		for (Object arg : args) {
			System.out.println(Context.toString(arg));
		}
	}

	/**
	 * Evaluates each named script in the top-level scope: a classpath resource when there is one,
	 * else a file.
	 */
	public static void load(Context cx, Scriptable thisObj, Object[] args, Function funObj) throws IOException {
		Scriptable scope = ScriptableObject.getTopLevelScope(thisObj);
		for (Object arg : args) {
			String name = Context.toString(arg);
			InputStream stream = JsRuntimeSupport.class.getResourceAsStream(name);
			if (stream == null) {
				stream = new FileInputStream(name);
			}
			try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
				cx.evaluateReader(scope, reader, name, 1, null);
			}
		}
	}

}
