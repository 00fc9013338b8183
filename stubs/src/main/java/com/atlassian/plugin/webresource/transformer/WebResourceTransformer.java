// Stand-in for the plugin framework's WebResourceTransformer (host API, not served by any registry): only the members this project calls.
package com.atlassian.plugin.webresource.transformer;

import com.atlassian.plugin.elements.ResourceLocation;
import com.atlassian.plugin.servlet.DownloadableResource;

import org.dom4j.Element;

public interface WebResourceTransformer {
    DownloadableResource transform(Element configElement, ResourceLocation location, String filePath, DownloadableResource nextResource);
}
