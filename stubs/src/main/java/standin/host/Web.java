// Part of the stand-in for Jira (the host program): the web layer on embedded Jetty.
package standin.host;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.permission.GlobalPermissionKey;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.request.RequestMethod;
import com.atlassian.jira.security.request.SupportedMethods;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.templaterenderer.TemplateRenderer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.picocontainer.PicoContainer;

/**
 * Jetty on 127.0.0.1 with one context: Basic auth (user name only), routing rewrites, the plugins'
 * REST modules under /rest, servlets under /plugins/servlet and webwork actions under /secure.
 */
final class Web {

    private static final Logger LOG = Logger.getLogger(Web.class);
    /** /secure/[any/path/]Alias.jspa or Alias!command.jspa */
    private static final Pattern ACTION_PATH = Pattern.compile("(?:/.*)?/([^/!]+)(?:!([^/]+))?\\.jspa");

    private final Server server = new Server();
    private final ServerConnector connector = new ServerConnector(server);
    private final ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, Action> actions = new ConcurrentHashMap<>();

    /** Opens the port at once, so the base URL is known before the plugins load. */
    Web(int port, String contextPath) throws IOException {
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        connector.open();
        context.setContextPath(contextPath.isEmpty() ? "/" : contextPath);
        server.setHandler(context);
    }

    int port() {
        return connector.getLocalPort();
    }

    void addRest(String path, List<String> packages, PicoContainer container) {
        context.addServlet(new ServletHolder(new RestServlet(packages, container)), path + "/*");
    }

    void addServlet(String path, Servlet servlet, Map<String, String> initParameters) {
        ServletHolder holder = new ServletHolder(servlet);
        holder.setInitParameters(initParameters);
        context.addServlet(holder, path);
    }

    /** A rewrite from a path like /exporterfile/download/{type}/{file} to a target naming the same {variables}. */
    void addRoute(String from, String to) {
        List<String> names = new ArrayList<>();
        Matcher variables = Pattern.compile("\\{([^}]+)}").matcher(from);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (variables.find()) {
            regex.append(Pattern.quote(from.substring(last, variables.start()))).append("([^/]+)");
            names.add(variables.group(1));
            last = variables.end();
        }
        regex.append(Pattern.quote(from.substring(last)));
        routes.add(new Object[] {Pattern.compile(regex.toString()), names, to});
    }

    void addAction(String alias, Class<?> type, Map<String, String> views, String rolesRequired, PicoContainer container) {
        actions.put(alias, new Action(type, views, rolesRequired, container));
    }

    void start(PicoContainer host) throws Exception {
        context.addFilter(new FilterHolder(new AuthFilter(host)), "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addFilter(new FilterHolder(new RouteFilter()), "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(new ServletHolder(new ActionServlet(host)), "/secure/*");
        server.start();
    }

    void join() throws InterruptedException {
        server.join();
    }

    void stop() throws Exception {
        server.stop();
        connector.close();
    }

    /** Sets the request's user from its Basic auth user name (no password check); an unknown name gets 401. */
    private static final class AuthFilter implements Filter {

        private final PicoContainer host;

        AuthFilter(PicoContainer host) {
            this.host = host;
        }

        @Override
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
            String header = ((HttpServletRequest) request).getHeader("Authorization");
            ApplicationUser user = null;
            if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
                String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = credentials.indexOf(':');
                user = host.getComponent(UserManager.class).getUserByName(colon < 0 ? credentials : credentials.substring(0, colon));
                if (user == null) {
                    HttpServletResponse res = (HttpServletResponse) response;
                    res.setHeader("WWW-Authenticate", "Basic realm=\"stand-in\"");
                    res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                    return;
                }
            }
            JiraAuthenticationContext authenticationContext = host.getComponent(JiraAuthenticationContext.class);
            authenticationContext.setLoggedInUser(user);
            // As Jira's encoding filter: requests and responses in the application's encoding (UTF-8)
            String encoding = host.getComponent(ApplicationProperties.class).getEncoding();
            request.setCharacterEncoding(encoding);
            response.setCharacterEncoding(encoding);
            try {
                chain.doFilter(request, response);
            } finally {
                authenticationContext.setLoggedInUser(null);
            }
        }

        @Override
        public void init(FilterConfig config) {
        }

        @Override
        public void destroy() {
        }
    }

    /** The &lt;routing&gt; modules: a matching path is forwarded to its target, variables filled in. */
    private final class RouteFilter implements Filter {

        @Override
        @SuppressWarnings("unchecked")
        public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
            HttpServletRequest req = (HttpServletRequest) request;
            String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[0]).matcher(path);
                if (matcher.matches()) {
                    String target = (String) route[2];
                    List<String> names = (List<String>) route[1];
                    for (int i = 0; i < names.size(); i++) {
                        target = target.replace("{" + names.get(i) + "}", encode(matcher.group(i + 1)));
                    }
                    req.getRequestDispatcher(target).forward(request, response);
                    return;
                }
            }
            chain.doFilter(request, response);
        }

        private String encode(String value) throws UnsupportedEncodingException {
            return URLEncoder.encode(value, "UTF-8");
        }

        @Override
        public void init(FilterConfig config) {
        }

        @Override
        public void destroy() {
        }
    }

    private static final class Action {
        final Class<?> type;
        final Map<String, String> views;
        final String rolesRequired;
        final PicoContainer container;

        Action(Class<?> type, Map<String, String> views, String rolesRequired, PicoContainer container) {
            this.type = type;
            this.views = views;
            this.rolesRequired = rolesRequired;
            this.container = container;
        }
    }

    /**
     * /secure/[any/path/]Alias.jspa and Alias!command.jspa: checks roles-required (anonymous: 401; "admin"
     * or "sysadmin" without the ADMINISTER permission: 403), builds the action, sets the request parameters
     * through its setters, calls execute() or doCommand(), then renders the result's view with
     * Velocity ($action, $i18n, $req, $baseurl), or redirects.
     */
    private final class ActionServlet extends HttpServlet {

        private final PicoContainer host;

        ActionServlet(PicoContainer host) {
            this.host = host;
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
            Matcher matcher = ACTION_PATH.matcher(req.getPathInfo() == null ? "" : req.getPathInfo());
            Action action = matcher.matches() ? actions.get(matcher.group(1)) : null;
            if (action == null) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            String command = matcher.group(2);
            // As Jira's security paths: everything under /secure/admin/ needs an administrator
            String rolesRequired = req.getPathInfo().startsWith("/admin/") ? "admin" : action.rolesRequired;
            if (rolesRequired != null && !rolesRequired.isEmpty()) {
                ApplicationUser user = host.getComponent(JiraAuthenticationContext.class).getLoggedInUser();
                if (user == null) {
                    res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
                    return;
                }
                // A "sysadmin" role is checked here only against ADMINISTER, because the text
                // contains "admin". Jira asks for the system administrator permission instead.
                if (rolesRequired.contains("admin")
                        && !host.getComponent(GlobalPermissionManager.class).hasPermission(GlobalPermissionKey.ADMINISTER, user)) {
                    res.sendError(HttpServletResponse.SC_FORBIDDEN);
                    return;
                }
            }
            try {
                Method method = command == null ? action.type.getMethod("execute")
                        : action.type.getMethod("do" + Character.toUpperCase(command.charAt(0)) + command.substring(1));
                if (!allowed(action.type.getAnnotation(SupportedMethods.class), req) || !allowed(method.getAnnotation(SupportedMethods.class), req)) {
                    res.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
                    return;
                }
                Object instance = StandInHost.build(action.type, action.container);
                if (instance instanceof JiraWebActionSupport) {
                    ((JiraWebActionSupport) instance).setHttpRequest(req);
                }
                // No XSRF token is checked before the action method runs. Jira rejects a request
                // without a valid token when the method is marked for that check.
                setParameters(instance, req.getParameterMap());
                String result = (String) method.invoke(instance);
                String redirect = instance instanceof JiraWebActionSupport ? ((JiraWebActionSupport) instance).getRedirectUrl() : null;
                if (redirect != null) {
                    res.sendRedirect(redirect.startsWith("/") ? req.getContextPath() + redirect : redirect);
                } else if (result != null && !result.equals("none")) {
                    String view = action.views.get(result);
                    if (view == null) {
                        throw new ServletException("No view for result '" + result + "' of " + action.type.getName());
                    }
                    Map<String, Object> velocityContext = new HashMap<>();
                    velocityContext.put("action", instance);
                    velocityContext.put("i18n", host.getComponent(JiraAuthenticationContext.class).getI18nHelper());
                    velocityContext.put("req", req);
                    velocityContext.put("baseurl", req.getContextPath());
                    res.setContentType("text/html;charset=UTF-8");
                    host.getComponent(TemplateRenderer.class).render(view, velocityContext, res.getWriter());
                }
            } catch (NoSuchMethodException e) {
                res.sendError(HttpServletResponse.SC_NOT_FOUND);
            } catch (InvocationTargetException e) {
                LOG.error("Action " + action.type.getName() + " failed", e.getCause());
                throw new ServletException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new ServletException(e);
            }
        }

        private boolean allowed(SupportedMethods supported, HttpServletRequest req) {
            return supported == null || Arrays.stream(supported.value()).map(RequestMethod::name).anyMatch(req.getMethod()::equals);
        }

        /** Calls the public one-argument setter of each parameter, converting to String, String[], number or boolean. */
        private void setParameters(Object instance, Map<String, String[]> parameters) {
            for (Map.Entry<String, String[]> parameter : parameters.entrySet()) {
                String name = parameter.getKey();
                if (name.isEmpty()) {
                    continue;
                }
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method method : instance.getClass().getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        try {
                            method.invoke(instance, convert(method.getParameterTypes()[0], parameter.getValue()));
                        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                            LOG.debug("Parameter " + name + " not set: " + e);
                        }
                        break;
                    }
                }
            }
        }

        private Object convert(Class<?> type, String[] values) {
            String value = values.length == 0 ? null : values[0];
            if (type == String[].class) {
                return values;
            } else if (type == int.class || type == Integer.class) {
                return Integer.valueOf(value);
            } else if (type == long.class || type == Long.class) {
                return Long.valueOf(value);
            } else if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(value);
            }
            return value;
        }
    }
}
