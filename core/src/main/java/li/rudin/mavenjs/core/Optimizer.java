/*
 * Runs the RequireJS optimizer inside an embedded Rhino engine. The constructor builds one shared
 * scope and evaluates the bundled env.js script in it. Each optimize call turns a config object
 * into JSON and evaluates a requirejs.optimize call in that same scope, so the constructor must
 * finish first.
 */
package li.rudin.mavenjs.core;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStreamReader;

import li.rudin.mavenjs.core.util.JsRuntimeSupport;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Optimizer {

	private static final Logger logger = LoggerFactory.getLogger(Optimizer.class);

	private final Context cx;
	private final ScriptableObject sharedScope;
	private static final ObjectMapper mapper = new ObjectMapper();

	public Optimizer() throws IOException {
		long start = System.currentTimeMillis();
		cx = Context.enter();
		// Passing true seals the standard objects, and the JsRuntimeSupport instance becomes the
		// global scope, so its class supplies print and load below.
		sharedScope = cx.initStandardObjects(new JsRuntimeSupport(), true);
		// print and load stay hidden from property enumeration.
		sharedScope.defineFunctionProperties(new String[] { "print", "load" }, sharedScope.getClass(), ScriptableObject.DONTENUM);

		// Exposes an empty global arguments array, hidden from enumeration like print and load.
		Scriptable argsObj = cx.newArray(sharedScope, new Object[] {});
		sharedScope.defineProperty("arguments", argsObj, ScriptableObject.DONTENUM);

		try (InputStreamReader reader = new InputStreamReader(Optimizer.class.getResourceAsStream("/optimizer/env.js"))) {
			// Rhino reports errors in this script under the name r.js, counting lines from 1.
			cx.evaluateReader(sharedScope, reader, "r.js", 1, null);
		}

		long diff = System.currentTimeMillis() - start;
		logger.debug("Optimizer created in {} ms", diff);

	}

	public void optimize(Object config) throws JsonProcessingException {

		String json = mapper.writeValueAsString(config);

		// The JSON text is spliced in as an object literal, and print serves as both the
		// completion and the error callback.
		cx.evaluateString(sharedScope, "requirejs.optimize(" + json + ", print, print);", "optimize", 1, null);

	}

}
