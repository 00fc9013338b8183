// Part of the stand-in for Jira (the host program): the host's component locator and object factory.
package standin.host;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.util.ComponentFactory;
import com.atlassian.jira.util.ComponentLocator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Looks up host components; builds objects from the given arguments, the other parameters being host components. */
public class Locator implements ComponentLocator, ComponentFactory {

    @Override
    public <T> T getComponentInstanceOfType(Class<T> type) {
        return ComponentAccessor.getComponent(type);
    }

    @Override
    public <T> T createObject(Class<T> type, Object... arguments) {
        Constructor<?>[] constructors = type.getConstructors();
        Arrays.sort(constructors, Comparator.comparingInt(c -> -c.getParameterCount()));
        for (Constructor<?> constructor : constructors) {
            List<Object> given = new ArrayList<>(Arrays.asList(arguments));
            Object[] values = new Object[constructor.getParameterCount()];
            boolean satisfied = true;
            for (int i = 0; i < values.length && satisfied; i++) {
                Class<?> parameter = constructor.getParameterTypes()[i];
                Object value = given.stream().filter(parameter::isInstance).findFirst().orElse(null);
                if (value != null) {
                    given.remove(value);
                } else {
                    value = ComponentAccessor.getComponent(parameter);
                }
                values[i] = value;
                satisfied = value != null;
            }
            if (satisfied && given.isEmpty()) {
                try {
                    return type.cast(constructor.newInstance(values));
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    throw new IllegalStateException("Cannot create " + type.getName(), e);
                }
            }
        }
        throw new IllegalStateException("No constructor of " + type.getName() + " takes the arguments and host components");
    }
}
