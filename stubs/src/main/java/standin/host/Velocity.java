// Part of the stand-in for Jira (the host program): Velocity templates from the classpath.
package standin.host;

import com.atlassian.jira.template.VelocityTemplatingEngine;
import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.app.event.EventCartridge;

import standin.jira.Formats;

/**
 * Renders Velocity 1.7 templates named by their classpath path. As in Jira, references are HTML-escaped
 * unless their name ends in "Html" (e.g. $resultsWithHtml, $action.getFooHtml()).
 */
public class Velocity implements TemplateRenderer, VelocityTemplatingEngine {

    private final VelocityEngine engine;

    public Velocity() {
        Properties properties = new Properties();
        properties.setProperty("resource.loader", "class");
        properties.setProperty("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
        properties.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.Log4JLogChute");
        properties.setProperty("runtime.log.logsystem.log4j.logger", "velocity");
        properties.setProperty("input.encoding", "UTF-8");
        properties.setProperty("output.encoding", "UTF-8");
        engine = new VelocityEngine(properties);
        engine.init();
    }

    @Override
    public void render(String templateName, Map<String, Object> context, Writer writer) {
        String name = templateName.startsWith("/") ? templateName.substring(1) : templateName;
        VelocityContext velocityContext = new VelocityContext(new HashMap<>(context));
        EventCartridge cartridge = new EventCartridge();
        cartridge.addReferenceInsertionEventHandler(Velocity::escape);
        cartridge.attachToContext(velocityContext);
        engine.getTemplate(name, "UTF-8").merge(velocityContext, writer);
    }

    private static Object escape(String reference, Object value) {
        String name = reference.replaceAll("[}\\s]+$", "");
        int end = name.length();
        for (int i = end - 1, depth = 0; i >= 0 && name.endsWith(")"); i--) {
            depth += name.charAt(i) == ')' ? 1 : name.charAt(i) == '(' ? -1 : 0;
            if (depth == 0) {
                end = i;
                break;
            }
        }
        // Only the Html suffix skips escaping here; Jira also skips methods annotated @HtmlSafe.
        return value == null || name.substring(0, end).trim().endsWith("Html") ? value : Formats.escape(value.toString());
    }
}
