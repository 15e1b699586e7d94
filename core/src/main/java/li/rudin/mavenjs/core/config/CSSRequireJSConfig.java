/*
 * Holds options for a CSS-only RequireJS optimization run: an input stylesheet, an output path,
 * and a removeCombined flag that starts as true unless its setter changes it.
 */
package li.rudin.mavenjs.core.config;

public class CSSRequireJSConfig {

	private String out;

	private String cssIn;

	private boolean removeCombined;
	public CSSRequireJSConfig() {
		removeCombined = true;
	}

	public String getOut() {
		return out;
	}

	public void setOut(String out) {
		this.out = out;
	}

	public String getCssIn() {
		return cssIn;
	}

	public void setCssIn(String cssIn) {
		this.cssIn = cssIn;
	}

	public boolean isRemoveCombined() {
		return removeCombined;
	}

	public void setRemoveCombined(boolean removeCombined) {
		this.removeCombined = removeCombined;
	}

}
