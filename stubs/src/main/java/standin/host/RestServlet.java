// Part of the stand-in for Jira (the host program): one <rest> module served by Jersey 1.
package standin.host;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.sun.jersey.api.core.PackagesResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ioc.IoCComponentProvider;
import com.sun.jersey.core.spi.component.ioc.IoCComponentProviderFactory;
import com.sun.jersey.core.spi.component.ioc.IoCInstantiatedComponentProvider;
import com.sun.jersey.spi.container.WebApplication;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.jaxrs.JacksonJaxbJsonProvider;
import org.picocontainer.PicoContainer;

/**
 * Serves the resources and providers of a module's packages (and their subpackages), JSON through
 * Jackson 1 with JAXB annotations; resource classes are built per request by constructor injection
 * from the plugin's container.
 */
public class RestServlet extends ServletContainer {

    private final List<String> packages;
    private final PicoContainer container;

    public RestServlet(List<String> packages, PicoContainer container) {
        super(config(packages));
        this.packages = packages;
        this.container = container;
    }

    private static ResourceConfig config(List<String> packages) {
        ResourceConfig config = new PackagesResourceConfig(packages.toArray(new String[0]));
        config.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, true);
        config.getSingletons().add(new JacksonJaxbJsonProvider());
        return config;
    }

    /** As Jira's REST modules, whose resources here carry no @AnonymousAllowed: an anonymous request answers 401. */
    @Override
    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if (container.getComponent(JiraAuthenticationContext.class).getLoggedInUser() == null) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "Client must be authenticated to access this resource.");
            return;
        }
        super.service(request, response);
    }

    @Override
    protected void initiate(ResourceConfig config, WebApplication application) {
        application.initiate(config, new IoCComponentProviderFactory() {
            @Override
            public IoCComponentProvider getComponentProvider(Class<?> type) {
                return getComponentProvider(null, type);
            }

            @Override
            public IoCComponentProvider getComponentProvider(ComponentContext context, Class<?> type) {
                if (packages.stream().noneMatch(p -> type.getName().startsWith(p + "."))) {
                    return null;
                }
                return new IoCInstantiatedComponentProvider() {
                    @Override
                    public Object getInstance() {
                        return StandInHost.build(type, container);
                    }

                    @Override
                    public Object getInjectableInstance(Object instance) {
                        return instance;
                    }
                };
            }
        });
    }
}
