// Part of the stand-in for Jira (the host program): settings, start, plugin loading, and the in-process API for tests.
package standin.host;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.activeobjects.external.ActiveObjectsUpgradeTask;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.customfields.CustomFieldType;
import com.atlassian.jira.issue.customfields.CustomFieldValueProvider;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.search.SearchContext;
import com.atlassian.jira.issue.transport.FieldValuesHolder;
import com.atlassian.jira.plugin.customfield.CustomFieldSearcherModuleDescriptor;
import com.atlassian.jira.plugin.customfield.CustomFieldTypeModuleDescriptor;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.plugin.web.Condition;
import com.atlassian.plugin.web.ContextProvider;
import com.atlassian.sal.api.lifecycle.LifecycleAware;
import com.atlassian.upm.api.license.PluginLicenseManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.sql.DataSource;

import webwork.action.Action;

import net.java.ao.RawEntity;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.h2.jdbcx.JdbcDataSource;
import org.picocontainer.ComponentAdapter;
import org.picocontainer.ComponentMonitor;
import org.picocontainer.LifecycleStrategy;
import org.picocontainer.Parameter;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.NameBinding;
import org.picocontainer.PicoContainer;
import org.picocontainer.behaviors.Caching;
import org.picocontainer.injectors.ConstructorInjection;
import org.picocontainer.injectors.ConstructorInjector;
import org.picocontainer.lifecycle.NullLifecycleStrategy;
import org.picocontainer.monitors.NullComponentMonitor;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.w3c.dom.Element;

import standin.ao.EntityManagerActiveObjects;
import standin.data.HostData;
import standin.jira.Fields;

/**
 * The stand-in host: reads the settings and the host data, builds the host components, loads every
 * atlassian-plugin.xml on the classpath (001 before 002), then serves them on 127.0.0.1.
 * In process (tests): {@link #start(File, File)}, {@link #getBaseUrl()}, {@link #getComponent},
 * {@link #getModule}, {@link #setCurrentUser}, {@link #stop()}.
 */
public final class StandInHost {

    private static final Logger LOG = Logger.getLogger(StandInHost.class);
    /** Jersey logs through java.util.logging: kept here so that its level holds. */
    private static final java.util.logging.Logger JERSEY_LOG = java.util.logging.Logger.getLogger("com.sun.jersey");

    /** Plugins load in this order (002 uses 001's classes); others follow. */
    private static final List<String> ORDER = Arrays.asList("com.belvozo.jira.profields", "com.belvozo.jira.exporter");
    /** Table prefix of each plugin's Active Objects: 001's is the one its code hard-codes. */
    private static final Map<String, String> AO_PREFIXES = new LinkedHashMap<>();

    static {
        AO_PREFIXES.put("com.belvozo.jira.profields", "00B950");
        AO_PREFIXES.put("com.belvozo.jira.exporter", "E0C2A7");
    }

    /** Modules built otherwise, or with no class to build. */
    private static final List<String> NOT_BUILT = Arrays.asList("plugin-info", "resource", "component", "component-import",
            "ao", "rest", "servlet", "routing", "webwork1", "web-resource", "web-section", "gadget", "global-permission",
            "project-permission");

    private final HostSettings settings;
    private final Web web;
    private final MutablePicoContainer host;
    private final List<LoadedPlugin> plugins = new ArrayList<>();
    private final List<Object> built = Collections.synchronizedList(new ArrayList<>());
    private final String jdbcUrl;

    private StandInHost(HostSettings requested, HostData data) throws Exception {
        configureLogging(requested.getHome());
        web = new Web(requested.getPort(), requested.getContextPath());
        settings = new HostSettings(web.port(), requested.getContextPath(), requested.getHome());
        jdbcUrl = "jdbc:h2:file:" + new File(settings.getHome(), "database/jiradb").getPath() + ";DB_CLOSE_DELAY=-1";
        host = container(null);
        try {
            boot(data);
        } catch (Exception | LinkageError e) {
            stop();
            throw e;
        }
    }

    private void boot(HostData data) throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        dataSource.setURL(jdbcUrl);
        dataSource.setUser("sa");
        dataSource.setPassword("");
        host.addComponent(HostData.class, data);
        host.addComponent(HostSettings.class, settings);
        host.addComponent(DataSource.class, dataSource);
        for (String name : hostComponentNames()) {
            host.addComponent(Class.forName(name));
        }
        ComponentAccessor.initialiseWorker(new Worker());
        host.getComponent(Services.class).setBuilder(new Services.ComponentBuilder() {
            @Override
            public <T> T build(Class<T> type) {
                return buildAnywhere(type);
            }
        });
        for (ComponentAdapter<?> adapter : host.getComponentAdapters()) {
            host.getComponent(adapter.getComponentKey());
        }

        List<LoadedPlugin> loaded = new ArrayList<>();
        Enumeration<URL> descriptors = getClass().getClassLoader().getResources("atlassian-plugin.xml");
        while (descriptors.hasMoreElements()) {
            loaded.add(new LoadedPlugin(descriptors.nextElement()));
        }
        loaded.sort((a, b) -> Integer.compare(rank(a.getKey()), rank(b.getKey())));
        for (LoadedPlugin plugin : loaded) {
            load(plugin);
        }
        web.start(host);
        // onStart goes to every LifecycleAware object the containers built, host components and
        // non-public plugin components included; in Jira, SAL starts only components exported as
        // public OSGi services with the LifecycleAware interface.
        for (Object component : new ArrayList<>(built)) {
            if (component instanceof LifecycleAware) {
                try {
                    ((LifecycleAware) component).onStart();
                } catch (RuntimeException e) {
                    LOG.error("onStart of " + component.getClass().getName() + " failed", e);
                }
            }
        }
        LOG.info("Stand-in host up at " + settings.getBaseUrl());
    }

    private static int rank(String key) {
        int index = ORDER.indexOf(key);
        return index < 0 ? ORDER.size() : index;
    }

    public static void main(String[] args) throws Exception {
        String dataPath = System.getProperty("standin.data");
        StandInHost host = start(HostSettings.fromSystemProperties(), dataPath == null || dataPath.isEmpty() ? null : new File(dataPath));
        Runtime.getRuntime().addShutdownHook(new Thread(host::stop));
        System.out.println(host.getBaseUrl());
        host.web.join();
    }

    /** Starts on 127.0.0.1, any free port, context /jira, with the given host data file and jira-home folder. */
    public static StandInHost start(File dataFile, File home) throws Exception {
        return start(new HostSettings(0, "/jira", home), dataFile);
    }

    /** Starts with the given settings; a null data file means the sample data. */
    public static StandInHost start(HostSettings settings, File dataFile) throws Exception {
        if (dataFile != null) {
            return new StandInHost(settings, HostData.load(dataFile));
        }
        try (InputStream in = StandInHost.class.getResourceAsStream("/standin/sample-data.json")) {
            return new StandInHost(settings, HostData.load(in));
        }
    }

    public String getBaseUrl() {
        return settings.getBaseUrl();
    }

    /** A host component by type, e.g. Mail or Services. */
    public <T> T getHostComponent(Class<T> type) {
        return host.getComponent(type);
    }

    /** A plugin's component by type (or a host component the plugin sees). */
    public <T> T getComponent(String pluginKey, Class<T> type) {
        return plugin(pluginKey).container.getComponent(type);
    }

    /** A plugin's component by its key in the descriptor. */
    public Object getComponent(String pluginKey, String componentKey) {
        return plugin(pluginKey).container.getComponent(componentKey);
    }

    /**
     * The object built for a module by its key; for classes nested in a module, the module key, "#" and the
     * element's name (e.g. "my-condition#condition-class", "my-item#condition"; repeats add ".1", ".2").
     */
    public Object getModule(String pluginKey, String moduleKey) {
        return plugin(pluginKey).modules.get(moduleKey);
    }

    /** The plugin's Active Objects, or null when it declares no &lt;ao&gt;. */
    public EntityManagerActiveObjects getActiveObjects(String pluginKey) {
        return plugin(pluginKey).activeObjects;
    }

    /** Sets the current user of the calling thread by user name (null: anonymous). */
    public void setCurrentUser(String userName) {
        ApplicationUser user = null;
        if (userName != null) {
            user = host.getComponent(UserManager.class).getUserByName(userName);
            if (user == null) {
                throw new IllegalArgumentException("No user " + userName + " in the host data");
            }
        }
        host.getComponent(JiraAuthenticationContext.class).setLoggedInUser(user);
    }

    public void stop() {
        try {
            web.stop();
        } catch (Exception e) {
            LOG.warn("Stopping the web server", e);
        }
        List<Object> components = new ArrayList<>(built);
        Collections.reverse(components);
        for (Object component : components) {
            try {
                if (component instanceof LifecycleAware) {
                    ((LifecycleAware) component).onStop();
                }
                if (component instanceof DisposableBean) {
                    ((DisposableBean) component).destroy();
                }
            } catch (Exception e) {
                LOG.warn("Stopping " + component.getClass().getName(), e);
            }
        }
        built.clear();
        DataSource dataSource = host.getComponent(DataSource.class);
        if (dataSource != null) {
            try (Connection connection = dataSource.getConnection(); Statement statement = connection.createStatement()) {
                statement.execute("SHUTDOWN");
            } catch (Exception e) {
                LOG.warn("Closing the database", e);
            }
        }
    }

    private LoadedPlugin plugin(String key) {
        return plugins.stream().filter(p -> p.getKey().equals(key)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No plugin " + key));
    }

    /** A container whose components are singletons built on first use by constructor injection; built ones are tracked. */
    private MutablePicoContainer container(PicoContainer parent) {
        return new DefaultPicoContainer(new Caching().wrap(new AnyConstructor()), new NullLifecycleStrategy(), parent,
                new NullComponentMonitor() {
                    @Override
                    public <T> void instantiated(PicoContainer container, ComponentAdapter<T> adapter, java.lang.reflect.Constructor<T> constructor,
                                                 Object instance, Object[] injected, long duration) {
                        built.add(instance);
                        if (instance instanceof InitializingBean) {
                            try {
                                ((InitializingBean) instance).afterPropertiesSet();
                            } catch (Exception e) {
                                throw new IllegalStateException("afterPropertiesSet of " + instance.getClass().getName() + " failed", e);
                            }
                        }
                    }
                });
    }

    /** Constructor injection that, like Spring's, also takes constructors that are not public. */
    private static final class AnyConstructor extends ConstructorInjection {
        @Override
        public <T> ComponentAdapter<T> createComponentAdapter(ComponentMonitor monitor, LifecycleStrategy lifecycle, Properties properties,
                                                              Object key, Class<T> type, Parameter... parameters) {
            ComponentAdapter<T> adapter = super.createComponentAdapter(monitor, lifecycle, properties, key, type, parameters);
            if (adapter instanceof ConstructorInjector) {
                ((ConstructorInjector<T>) adapter).withNonPublicConstructors();
            }
            return adapter;
        }
    }

    /** Builds an object that is no component (module, resource, action, upgrade task) by constructor injection. */
    static <T> T build(Class<T> type, PicoContainer container) {
        MutablePicoContainer child = new DefaultPicoContainer(new AnyConstructor(), new NullLifecycleStrategy(), container);
        child.addComponent(type);
        return child.getComponent(type);
    }

    /** Builds from the host components, else from the first plugin whose components satisfy the constructor. */
    private <T> T buildAnywhere(Class<T> type) {
        RuntimeException failure;
        try {
            return build(type, host);
        } catch (RuntimeException e) {
            failure = e;
        }
        for (LoadedPlugin plugin : plugins) {
            try {
                return build(type, plugin.container);
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private static List<String> hostComponentNames() throws Exception {
        List<String> names = new ArrayList<>();
        try (InputStream in = StandInHost.class.getResourceAsStream("/standin/host-components.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    names.add(line);
                }
            }
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private void load(LoadedPlugin plugin) throws Exception {
        String key = plugin.getKey();
        LOG.info("Loading plugin " + key + " from " + plugin.getDescriptor());
        MutablePicoContainer container = container(host);
        plugin.container = container;
        for (Element resource : LoadedPlugin.children(plugin.root(), "resource")) {
            if ("i18n".equals(resource.getAttribute("type"))) {
                host.getComponent(I18n.class).addResource(resource.getAttribute("location"));
            }
        }
        for (Element permission : LoadedPlugin.children(plugin.root(), "global-permission")) {
            host.getComponent(HostData.class).declareGlobalPermission(permission.getAttribute("key"));
        }
        Element ao = LoadedPlugin.child(plugin.root(), "ao");
        if (ao != null) {
            String prefix = AO_PREFIXES.get(key);
            if (prefix == null) {
                throw new IllegalStateException("No table prefix for the <ao> of " + key);
            }
            plugin.activeObjects = new EntityManagerActiveObjects(jdbcUrl, "sa", "", prefix);
            EntityManagerActiveObjects activeObjects = plugin.activeObjects;
            host.getComponent(AppProperties.class).answer("AO_" + prefix + "_#", () -> {
                String version = activeObjects.getModelVersion().toString();
                return "0".equals(version) ? null : version;
            });
        }
        for (Element imported : LoadedPlugin.children(plugin.root(), "component-import")) {
            String name = imported.hasAttribute("interface") ? imported.getAttribute("interface")
                    : LoadedPlugin.text(LoadedPlugin.child(imported, "interface"));
            Class<?> type = Class.forName(name);
            if (type == ActiveObjects.class && plugin.activeObjects != null) {
                container.addComponent(imported.getAttribute("key"), plugin.activeObjects);
            } else if (type == PluginLicenseManager.class) {
                container.addComponent(imported.getAttribute("key"), new NoLicence(key));
            } else if (host.getComponentAdapter(type, (NameBinding) null) == null) {
                throw new IllegalStateException("component-import " + imported.getAttribute("key") + " of " + key
                        + ": no host component implements " + name);
            }
        }
        for (Element component : LoadedPlugin.children(plugin.root(), "component")) {
            container.addComponent(component.getAttribute("key"), Class.forName(component.getAttribute("class")));
        }
        plugins.add(plugin);
        host.getComponent(Plugins.class).add(plugin);

        // custom field types and searchers first: the upgrade tasks look them up through CustomFieldManager
        buildModules(plugin, true);
        if (ao != null) {
            List<ActiveObjectsUpgradeTask> tasks = new ArrayList<>();
            for (Element task : LoadedPlugin.children(ao, "upgradeTask")) {
                tasks.add((ActiveObjectsUpgradeTask) build(Class.forName(LoadedPlugin.text(task)), container));
            }
            List<Class<? extends RawEntity<?>>> entities = new ArrayList<>();
            for (Element entity : LoadedPlugin.children(ao, "entity")) {
                entities.add((Class<? extends RawEntity<?>>) Class.forName(LoadedPlugin.text(entity)));
            }
            plugin.activeObjects.upgrade(tasks, entities.toArray(new Class[0]));
        }
        for (Element component : LoadedPlugin.children(plugin.root(), "component")) {
            container.getComponent(component.getAttribute("key"));
        }
        buildModules(plugin, false);
        host.getComponent(Events.class).publish(new PluginEnabledEvent(plugin));
        LOG.info("Plugin " + key + " enabled");
    }

    /** Builds the custom field type and searcher modules (customFields true) or all the others. */
    private void buildModules(LoadedPlugin plugin, boolean customFields) {
        for (Element module : plugin.modules()) {
            if (module.getTagName().startsWith("customfield-") != customFields) {
                continue;
            }
            try {
                buildModule(plugin, module);
            } catch (Exception | LinkageError e) {
                throw new IllegalStateException("Module " + module.getTagName() + " " + module.getAttribute("key") + " of " + plugin.getKey() + ": " + e, e);
            }
        }
    }

    private void buildModule(LoadedPlugin plugin, Element module) throws Exception {
        String type = module.getTagName();
        String moduleKey = module.getAttribute("key");
        PicoContainer container = plugin.container;
        switch (type) {
            case "rest":
                List<String> packages = new ArrayList<>();
                LoadedPlugin.children(module, "package").forEach(p -> packages.add(LoadedPlugin.text(p)));
                // Only the versioned path is served here; Jira's REST plugin also answers the same
                // module with "latest" in place of the version.
                web.addRest(("/rest/" + module.getAttribute("path") + "/" + module.getAttribute("version")).replaceAll("/+", "/"), packages, container);
                return;
            case "servlet":
                Servlet servlet = (Servlet) build(Class.forName(module.getAttribute("class")), container);
                plugin.modules.put(moduleKey, servlet);
                Map<String, String> initParameters = new LinkedHashMap<>();
                for (Element param : LoadedPlugin.children(module, "init-param")) {
                    initParameters.put(LoadedPlugin.text(LoadedPlugin.child(param, "param-name")), LoadedPlugin.text(LoadedPlugin.child(param, "param-value")));
                }
                for (Element pattern : LoadedPlugin.children(module, "url-pattern")) {
                    web.addServlet(("/plugins/servlet/" + LoadedPlugin.text(pattern)).replaceAll("/+", "/"), servlet, initParameters);
                }
                return;
            case "routing":
                for (Element route : LoadedPlugin.children(module, "route")) {
                    web.addRoute((module.getAttribute("path") + "/" + route.getAttribute("from")).replaceAll("/+", "/"), route.getAttribute("to"));
                }
                return;
            case "webwork1":
                for (Element actions : LoadedPlugin.children(module, "actions")) {
                    for (Element action : LoadedPlugin.children(actions, "action")) {
                        Map<String, String> views = new LinkedHashMap<>();
                        LoadedPlugin.children(action, "view").forEach(v -> views.put(v.getAttribute("name"), LoadedPlugin.text(v)));
                        Class<?> actionClass = Class.forName(action.getAttribute("name"));
                        web.addAction(action.getAttribute("alias"), actionClass, views, action.getAttribute("roles-required"), container);
                    }
                }
                return;
            default:
                if (!NOT_BUILT.contains(type) && module.hasAttribute("class")) {
                    Object instance = build(Class.forName(module.getAttribute("class")), container);
                    String completeKey = plugin.getKey() + ":" + moduleKey;
                    if (instance instanceof CustomFieldType) {
                        ((CustomFieldType<?, ?>) instance).init(descriptor(completeKey, module));
                        host.getComponent(Fields.class).addCustomFieldType(completeKey, (CustomFieldType<?, ?>) instance);
                        for (Element resource : LoadedPlugin.children(module, "resource")) {
                            if ("column-view".equals(resource.getAttribute("name"))) {
                                host.getComponent(Fields.class).addCustomFieldTypeColumnView(completeKey, resource.getAttribute("location"));
                            }
                        }
                    } else if (instance instanceof CustomFieldSearcher) {
                        ((CustomFieldSearcher) instance).init(searcherDescriptor(module));
                        host.getComponent(Fields.class).addCustomFieldSearcher(completeKey, (CustomFieldSearcher) instance);
                    }
                    plugin.modules.put(moduleKey, instance);
                }
                buildNested(plugin, moduleKey, module);
        }
    }

    /** Classes named inside a module: conditions and context providers (class attribute) and workflow classes (text). */
    private void buildNested(LoadedPlugin plugin, String moduleKey, Element parent) throws Exception {
        for (Element element : LoadedPlugin.children(parent, null)) {
            String name = element.getTagName();
            String className = null;
            if ((name.equals("condition") || name.equals("context-provider")) && element.hasAttribute("class")) {
                className = element.getAttribute("class");
            } else if (name.equals("condition-class") || name.equals("validator-class") || name.equals("function-class")) {
                className = LoadedPlugin.text(element);
            }
            if (className != null) {
                Object instance = build(Class.forName(className), plugin.container);
                // A condition's invert attribute and a conditions element's type are not applied:
                // each condition is kept just as built, not inverted or combined as Jira's web
                // fragments do.
                if (instance instanceof Condition) {
                    ((Condition) instance).init(LoadedPlugin.params(element));
                } else if (instance instanceof ContextProvider) {
                    ((ContextProvider) instance).init(LoadedPlugin.params(element));
                }
                String key = moduleKey + "#" + name;
                for (int i = 1; plugin.modules.containsKey(key); i++) {
                    key = moduleKey + "#" + name + "." + i;
                }
                plugin.modules.put(key, instance);
            } else if (name.equals("conditions")) {
                buildNested(plugin, moduleKey, element);
            }
        }
    }

    private static CustomFieldTypeModuleDescriptor descriptor(String completeKey, Element module) {
        String name = module.getAttribute("name");
        String description = LoadedPlugin.text(LoadedPlugin.child(module, "description"));
        return new CustomFieldTypeModuleDescriptor() {
            @Override
            public String getCompleteKey() {
                return completeKey;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getDescription() {
                return description;
            }
        };
    }

    /** A searcher module's descriptor: renders its "search" and "view" velocity resources. */
    private CustomFieldSearcherModuleDescriptor searcherDescriptor(Element module) {
        Map<String, String> templates = new LinkedHashMap<>();
        LoadedPlugin.children(module, "resource").forEach(r -> templates.put(r.getAttribute("name"), r.getAttribute("location")));
        Velocity velocity = host.getComponent(Velocity.class);
        return new CustomFieldSearcherModuleDescriptor() {
            @Override
            public String getSearchHtml(CustomField customField, CustomFieldValueProvider provider, SearchContext searchContext,
                                        FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action,
                                        Map<String, Object> velocityParams) {
                return render("search", customField, provider, fieldValuesHolder, velocityParams);
            }

            @Override
            public String getViewHtml(CustomField customField, CustomFieldValueProvider provider, SearchContext searchContext,
                                      FieldValuesHolder fieldValuesHolder, Map<?, ?> displayParameters, Action action,
                                      Map<String, Object> velocityParams) {
                return render("view", customField, provider, fieldValuesHolder, velocityParams);
            }

            private String render(String name, CustomField customField, CustomFieldValueProvider provider,
                                  FieldValuesHolder fieldValuesHolder, Map<String, Object> velocityParams) {
                // Only customField and value are added to the template parameters, and
                // searchContext, displayParameters and action are ignored here, whereas Jira's
                // searcher descriptor also passes displayParameters to the template.
                Map<String, Object> params = new HashMap<>(velocityParams);
                params.put("customField", customField);
                params.put("value", provider.getStringValue(customField, fieldValuesHolder));
                StringWriter out = new StringWriter();
                velocity.render(templates.get(name), params, out);
                return out.toString();
            }
        };
    }

    private static void configureLogging(File home) {
        LogManager.resetConfiguration();
        PatternLayout layout = new PatternLayout("%d %t %p [%c] %m%n");
        Logger root = Logger.getRootLogger();
        root.setLevel(Level.INFO);
        ConsoleAppender console = new ConsoleAppender(layout, ConsoleAppender.SYSTEM_ERR);
        console.setThreshold(Level.WARN);
        root.addAppender(console);
        try {
            root.addAppender(new FileAppender(layout, new File(home, "log/atlassian-jira.log").getAbsolutePath(), true));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot write the log under " + home, e);
        }
        Logger.getLogger("org.eclipse.jetty").setLevel(Level.WARN);
        Logger.getLogger("velocity").setLevel(Level.WARN);
        JERSEY_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    /** Answers ComponentAccessor: host components, and the plugins' public components (then host ones) for OSGi lookups. */
    private final class Worker implements ComponentAccessor.Worker {

        @Override
        public <T> T getComponent(Class<T> type) {
            return host.getComponent(type);
        }

        @Override
        public <T> T getOSGiComponentInstanceOfType(Class<T> type) {
            for (LoadedPlugin plugin : new ArrayList<>(plugins)) {
                for (Element component : LoadedPlugin.children(plugin.root(), "component")) {
                    if (!"true".equals(component.getAttribute("public"))) {
                        continue;
                    }
                    List<Element> interfaces = LoadedPlugin.children(component, "interface");
                    boolean offered = interfaces.stream().anyMatch(i -> type.getName().equals(LoadedPlugin.text(i)));
                    if (offered || interfaces.isEmpty() && type.getName().equals(component.getAttribute("class"))) {
                        return type.cast(plugin.container.getComponent(component.getAttribute("key")));
                    }
                }
            }
            return host.getComponent(type);
        }
    }
}
