/*
 * Runs the optimizer end to end on files written into a temporary folder created for each test.
 * There are three cases: a CSS entry file whose @import must be inlined, two AMD modules that must
 * be bundled into one file, and a missing CSS input that must leave no output. Each test builds a
 * config, calls optimize, and then checks only the text of the output file.
 */
package li.rudin.mavenjs.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import li.rudin.mavenjs.core.config.CSSRequireJSConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OptimizerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		// Names such as "js/main.js" contain a subdirectory, so the parent is created first. For
		// top-level names the parent is the folder root, which already exists.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void combinesCssImports() throws Exception {
		File main = write("main.css", "@import url(\"base.css\");\n.main { color: red; }\n");
		write("base.css", ".base { margin: 0; }\n");
		File out = new File(folder.getRoot(), "out.css");
		CSSRequireJSConfig config = new CSSRequireJSConfig();
		config.setCssIn(main.getAbsolutePath());
		config.setOut(out.getAbsolutePath());

		new Optimizer().optimize(config);

		String css = read(out);
		assertTrue(css, css.contains(".base") && css.contains(".main"));
		// The base rules must appear in the output with the directive gone, so the import was
		// inlined rather than copied through.
		assertFalse(css, css.contains("@import"));
	}

	@Test
	public void bundlesAmdModules() throws Exception {
		write("js/main.js", "define(['util'], function (util) { return util.twice(21); });\n");
		write("js/util.js", "define(function () { return { twice: function (n) { return n * 2; } }; });\n");
		File out = new File(folder.getRoot(), "bundle.js");
		Map<String, String> config = new HashMap<>();
		// The dependency 'util' in main.js is expected to resolve against this directory, which
		// makes it js/util.js.
		config.put("baseUrl", new File(folder.getRoot(), "js").getAbsolutePath());
		config.put("name", "main");
		config.put("out", out.getAbsolutePath());

		new Optimizer().optimize(config);

		String js = read(out);
		// Named define calls for both ids show that both modules ended up in the single output
		// file.
		assertTrue(js, js.contains("define(\"main\"") && js.contains("define(\"util\""));
	}

	@Test
	public void missingCssInWritesNothing() throws Exception {
		File out = new File(folder.getRoot(), "out.css");
		CSSRequireJSConfig config = new CSSRequireJSConfig();
		config.setCssIn(new File(folder.getRoot(), "missing.css").getAbsolutePath());
		config.setOut(out.getAbsolutePath());

		new Optimizer().optimize(config);

		// The test has no expected exception, so optimize must return normally and also create no
		// output file.
		assertFalse(out.exists());
	}

}
