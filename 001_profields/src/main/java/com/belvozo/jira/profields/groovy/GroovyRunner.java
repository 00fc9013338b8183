/*
 * Runs a Groovy script with caller-supplied named variables bound into it, and returns the
 * script's value. The script is either read from a file path or given directly as source text.
 */
package com.belvozo.jira.profields.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.io.File;
import java.io.IOException;

public class GroovyRunner {
	public Object execute(ScriptSourceType scriptSourceType, String resource, BindingVariable ... bindingVariables) throws IOException {
		Binding binding = getBinding(bindingVariables);
        // The shell resolves classes through the loader that loaded this class, so scripts can
        // reference the classes it can see.
        GroovyShell groovyShell = new GroovyShell(getClass().getClassLoader(), binding);
        if(scriptSourceType.equals(ScriptSourceType.FILE)){
        	return groovyShell.evaluate(getFile(resource));
        }else if(scriptSourceType.equals(ScriptSourceType.INLINE)){
        	return groovyShell.evaluate(getScript(resource));
        }
        // Any source type other than FILE or INLINE evaluates nothing and returns null.
        return null;
	}

	private String getScript(String script) {
		return script;
	}

	private File getFile(String path) {
		return new File(path);
	}

	private Binding getBinding(BindingVariable ... bindingVariables) {
		Binding binding = new Binding();
		for (BindingVariable bindingVariable : bindingVariables){
			// When two variables share a key, the later one replaces the earlier one in the
			// binding.
			binding.setVariable(bindingVariable.getKey(), bindingVariable.getObject());
		}
		return binding;
	}
}
