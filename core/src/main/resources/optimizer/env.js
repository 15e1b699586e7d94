// Sets up the optimizer: r.js exposes requirejs.optimize under Rhino only when loaded as a library.
var requirejsAsLib = true;
load("/META-INF/resources/webjars/rjs/2.3.6/bin/r.js");
