// Part of the stand-in for Jira (the host program): one plugin, read from its atlassian-plugin.xml.
package standin.host;

import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginInformation;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.picocontainer.MutablePicoContainer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import standin.ao.EntityManagerActiveObjects;

/** A plugin's descriptor, its component container and the modules the host built for it. */
public class LoadedPlugin implements Plugin, PluginInformation {

    private final URL descriptor;
    private final Element root;
    private final String key;
    private final String version;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    final Map<String, Object> modules = new LinkedHashMap<>();
    MutablePicoContainer container;
    EntityManagerActiveObjects activeObjects;

    public LoadedPlugin(URL descriptor) throws Exception {
        this.descriptor = descriptor;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try (InputStream in = descriptor.openStream()) {
            this.root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        this.key = root.getAttribute("key");
        Element info = child(root, "plugin-info");
        this.version = info == null ? null : text(child(info, "version"));
        if (info != null) {
            for (Element param : children(info, "param")) {
                parameters.put(param.getAttribute("name"), text(param));
            }
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public PluginInformation getPluginInformation() {
        return this;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public Map<String, String> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    public URL getDescriptor() {
        return descriptor;
    }

    Element root() {
        return root;
    }

    /** The module elements of the descriptor, in order. */
    List<Element> modules() {
        return children(root, null);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent == null) {
            return list;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || name.equals(((Element) node).getTagName()))) {
                list.add((Element) node);
            }
        }
        return list;
    }

    static Element child(Element parent, String name) {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    /** The &lt;param name="..."&gt; children of a module element: value attribute, else text. */
    static Map<String, String> params(Element element) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Element param : children(element, "param")) {
            map.put(param.getAttribute("name"), param.hasAttribute("value") ? param.getAttribute("value") : text(param));
        }
        return map;
    }
}
