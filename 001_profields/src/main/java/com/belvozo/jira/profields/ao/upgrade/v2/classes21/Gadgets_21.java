package com.belvozo.jira.profields.ao.upgrade.v2.classes21;

import com.atlassian.activeobjects.external.ModelVersion;
import com.atlassian.fugue.Option;
import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.portal.PortalPageService;
import com.atlassian.jira.portal.PortalPage;
import com.atlassian.jira.portal.PortletConfiguration;
import com.atlassian.jira.portal.PortletConfigurationManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.belvozo.jira.profields.exception.UpgradeException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * Ugradad manualmente las gadgets de profields de todos los dashboards de todos
 * los usuarios.
 *
 */
public class Gadgets_21 implements Steps {

    /**
     * Para obtener el logger.
     */
    private static final Logger LOGGER = Logger.getLogger("Profields_AO_21");

    /**
     * Version del upgrade.
     */
    private final ModelVersion currentVersion;

    /**
     * Para la gestión de usuarios.
     */
    private UserManager userManager;

    /**
     * Para la gestion de dashboards.
     */
    private PortalPageService portalPageService;

    /**
     * Para la gestion de portlet of dashboard.
     */
    private PortletConfigurationManager portletConfigurationManager;

    /**
     * XML de una gadget.
     */
    private static final String GADGET_ONEFIELD_XML = "profields_gadget_onefield.xml";

    /**
     * Clave para obtener el valor para el origen para la gadget.
     */
    private static final String GADGET_ONEFIELD_PQL_PICKER_SOURCE = "pqlPickerSource";

    /**
     * Clave para obtener el PQL ó Filtro de una gadget.
     */
    private static final String GADGET_ONEFIELD_PQL_PICKER_DATA = "pqlPickerData";

    /**
     * Clave para obtener el campo seleccionado.
     */
    private static final String GADGET_ONEFIELD_SELECTED_FIELD = "selectedField";

    /**
     * XML de una gadget.
     */
    private static final String GADGET_SUMMARY_XML = "profields_gadget_summary.xml";

    /**
     * Clave para obtener el valor para el origen para la gadget.
     */
    private static final String GADGET_SUMMARY_PQL_PICKER_SOURCE = "pqlPickerSource";

    /**
     * Clave para obtener el PQL ó Filtro de una gadget.
     */
    private static final String GADGET_SUMMARY_PQL_PICKER_DATA = "pqlPickerData";

    /**
     * Clave para obtener los campos del recolector.
     */
    private static final String GADGET_SUMMARY_FIELD_COLLECTOR_FIELDS = "fieldCollectorFields";

    /**
     * XML de una gadget.
     */
    private static final String GADGET_TIMESHEET_XML = "profields_gadget_timesheet.xml";

    /**
     * Clave para obtener el valor para el origen para la gadget.
     */
    private static final String GADGET_TIMESHEET_PQL_PICKER_SOURCE = "pqlPickerSource";

    /**
     * Clave para obtener el PQL ó Filtro de una gadget.
     */
    private static final String GADGET_TIMESHEET_PQL_PICKER_DATA = "pqlPickerData";

    /**
     * Clave para obtener el campo seleccionado.
     */
    private static final String GADGET_TIMESHEET_SELECTED_FIELD = "selectedField";

    /**
     * XML de una gadget.
     */
    private static final String GADGET_TWOFIELDS_XML = "profields_gadget_twofields.xml";

    /**
     * Clave para obtener el valor para el origen para la gadget.
     */
    private static final String GADGET_TWOFIELDS_PQL_PICKER_SOURCE = "pqlPickerSource";

    /**
     * Clave para obtener el PQL ó Filtro de una gadget.
     */
    private static final String GADGET_TWOFIELDS_PQL_PICKER_DATA = "pqlPickerData";

    /**
     * Clave para obtener el primer campo seleccionado.
     */
    private static final String GADGET_TWOFIELDS_SELECTED_FIELD1 = "selectedField1";

    /**
     * Clave para obtener el segundo campo seleccionado.
     */
    private static final String GADGET_TWOFIELDS_SELECTED_FIELD2 = "selectedField2";

    /**
     * Listado de gadgets.
     */
    private static final String[] GADGETS_PROFIELDS = {
        GADGET_ONEFIELD_XML,
        GADGET_SUMMARY_XML,
        GADGET_TIMESHEET_XML,
        GADGET_TWOFIELDS_XML,};

    /**
     * Para indicar que es un PQL.
     */
    private static final String PQL_SOURCE = "pql";

    /**
     * Para indicar que es un Filtro.  
     */
    private static final String FILTER_SOURCE = "filter";

    /**
     * Prefijo del ID de un campo.
     */
    private static final String PREFIX_FIELD = "field_";

    /**
     * Constructor
     *
     * @param currentVersion Versión
     * @param userManager Para la gestión de usuarios.
     * @param portalPageService Para la gestion de dashboards.
     * @param portletConfigurationManager Para la gestion de portlet of
     * dashboard
     */
    public Gadgets_21(ModelVersion currentVersion, UserManager userManager,
            PortalPageService portalPageService, PortletConfigurationManager portletConfigurationManager) {
        this.currentVersion = currentVersion;
        this.userManager = userManager;
        this.portalPageService = portalPageService;
        this.portletConfigurationManager = portletConfigurationManager;
    }

    /**
     * Realiza el upgrade de las gadgets de profields.
     *
     * @param exchangeData Objecto con el mapeo de IDs.
     */
    @Override
    public void run(ExchangeData exchangeData) {
        LOGGER.warn("Gadgets migration started");
        long num = 0;
        try {
            // Any runtime failure from any user or dashboard ends the whole step. Portlets saved
            // before the failure stay saved.
            num += migrateAllGadgets(exchangeData);
        } catch (Exception ex) {
            LOGGER.error("Gadgets migration ends with error: " + ex.getMessage());
            // The exception is wrapped in UpgradeException so the caller sees the step as failed.
            // Only the message is logged here, not the stack trace.
            throw new UpgradeException(ex);
        }
        LOGGER.warn("Gadgets migration ends successfully, " + num + " configurations migrated");
        LOGGER.warn("Gadgets ********************************************************************************* [OK]");
    }

    /**
     * Realiza la migracion de todas las gadgets.
     *
     * @param exchangeData intercambio entre JIRA y AO
     *
     * @return Total de registros migrados.
     */
    private long migrateAllGadgets(ExchangeData exchangeData) {
        long num = 0;

        // Para obtener todos los usuarios..
        List<ApplicationUser> listAppUser = getAllUsers();

        // Se migran los dashboards de todos los usuarios.
        migrateDashboardOfApplicationUser(listAppUser, exchangeData);

        // This always returns 0, so the count logged by run reports 0 configurations whatever was
        // migrated.
        return num;
    }

    /**
     * Para obtener todos los usuarios.
     *
     * @return Todos los usuarios.
     */
    private List<ApplicationUser> getAllUsers() {

        // Se obtiene todos los usuarios
        Collection<ApplicationUser> applicationUserCollection = userManager.getAllApplicationUsers();

        // Si la coleccion no es nula ni vacia
        return (applicationUserCollection != null && applicationUserCollection.size() != 0)
                // Se devuelve como lista
                ? new ArrayList<>(applicationUserCollection)
                // En otro caso, una lista vacia
                : new ArrayList<>();
    }

    /**
     * Para migrar todos los dashboard de un usuario. Se recorren todos los
     * usuarios realizando una migración de todos sus dashboards.
     *
     * @param applicationUserList Lista de usuarios.
     *
     * @param exchangeData Intercambio.
     */
    private void migrateDashboardOfApplicationUser(List<ApplicationUser> applicationUserList, ExchangeData exchangeData) {
        // Recorremos todos los usuario que se nos ha facilitado.
        for (ApplicationUser appUser : applicationUserList) {
            // Para cada usuario, obtenemos todos sus dashboards
            List<PortalPage> listPortalPage = getAllDashboardsByUser(appUser);

            // Migramos sus dashboards
            migrateDashboard(appUser, listPortalPage, exchangeData);
        }
    }

    /**
     * Para obtener todos los dashboards de un usuario.
     *
     * @param user Usuario.
     * @return Listado de dashboards de un usuario.
     */
    private List<PortalPage> getAllDashboardsByUser(ApplicationUser user) {

        // Obtenemos todos los porltal page (Dashboards)
        Collection<PortalPage> portalPageCollection = portalPageService.getOwnedPortalPages(user);

        // Si la coleccion no es nula ni vacia
        return (portalPageCollection != null && portalPageCollection.size() != 0)
                // Se devuelve como lista
                ? new ArrayList<>(portalPageCollection)
                // En otro caso, una lista vacia
                : new ArrayList<>();
    }

    /**
     * Se migran todos los dashboards de un usuario.
     *
     * @param applicationUser usuario.
     * @param listPortalPage Listado de dashboards.
     * @param exchangeData Items para las actualizaciones.
     */
    private void migrateDashboard(ApplicationUser applicationUser,
            List<PortalPage> listPortalPage, ExchangeData exchangeData) {

        // Se recorre la lista.
        for (PortalPage portalPage : listPortalPage) {
            // Por cada dashboard se procede a su migración.
            migratePortalPage(applicationUser, portalPage, exchangeData);
        }
    }

    /**
     * Se migran todos las gadgets de un dashboard.
     *
     * @param applicationUser Usuario.
     * @param portalPage Dashboard.
     * @param exchangeData Items para las actualizaciones.
     */
    private void migratePortalPage(ApplicationUser applicationUser,
            PortalPage portalPage, ExchangeData exchangeData) {

        // Obtenemos todos los portler (Para al fin las gadgets).
        List<PortletConfiguration> listPortletConfiguration = portletConfigurationManager.getByPortalPage(portalPage.getId());

        // Recorremos todos los portler.
        for (PortletConfiguration portletConfiguration : listPortletConfiguration) {

            // Obtenemos el URI de la gadget que apunta el portlet.
            String uri = getUriByPortletConfiguration(portletConfiguration);

            // Si es una gadget de profields.
            if (isProfieldsGadget(uri)) {
                // Para el log.

                LOGGER.warn("For UserName: " + applicationUser.getName());
                LOGGER.warn("   Dashboard: " + portalPage.getName());
                LOGGER.warn("      > Configuration-Before:");
                // The before and after preferences are logged at warn level so that each change
                // can be traced in the upgrade log.
                printForLog(portletConfiguration.getUserPrefs());

                PortletConfiguration newPortletConfiguration = migrateGadget(uri, portletConfiguration, exchangeData);

                // Si es nulo la configuracion.
                if (newPortletConfiguration == null) {
                    LOGGER.warn("   Unable to find configuration in Dashboard (" + portalPage.getName() + ") For Gadget (" + uri + ")");
                    // A portlet with no usable configuration is skipped and the loop goes on to
                    // the next gadget of the same dashboard.
                    continue;
                }

                // Se guarda el portlet.
                savePortletConfiguration(applicationUser, newPortletConfiguration);

                LOGGER.warn("      > Configuration-After:");
                printForLog(newPortletConfiguration.getUserPrefs());

                LOGGER.warn("   Migrate Dashboard (" + portalPage.getName() + ") For Gadget (" + uri + ")");
            }
        }
    }

    /**
     * Para obtener del portlet el URI para saber si la gadget que esta apuntando
     * es de profields o no.
     *
     * @param portletConfiguration Portlet.
     * @return URI
     */
    private String getUriByPortletConfiguration(PortletConfiguration portletConfiguration) {
        // Obtenemos el URI
        Option<URI> optionUri = portletConfiguration.getOpenSocialSpecUri();

        // Obtenemos el valor.
        URI uri = optionUri.getOrNull();

        // A portlet with no OpenSocial spec URI gives null, which isProfieldsGadget treats as not
        // a profields gadget.
        return (uri == null)
                ? null
                : uri.toString();
    }

    /**
     * Obtiene si el URI que se nos ha facilitado pertenece a una gadget de
     * profields o no.
     *
     * @param uri URI de la gadget.
     * @return TRUE si es de profields, FALSE en otro caso.
     */
    private boolean isProfieldsGadget(String uri) {
        // The blank check comes before containGadget, so a null URI never reaches the substring
        // search.
        return StringUtils.isNotBlank(uri) && containGadget(uri);
    }

    /**
     * Determina si el uri apunta a una gadget o no.
     *
     * @param uri URI.
     *
     * @return TRUE si apunta, FALSE en otro caso.
     */
    private boolean containGadget(String uri) {
        // This is a substring match on the file name, so the host or path prefix of the URI does
        // not matter.
        return Stream
                .of(GADGETS_PROFIELDS)
                .filter((name) -> StringUtils.contains(uri, name))
                .findAny()
                .isPresent();
    }

    /**
     * Pinta por log las preferencias para ser actualizadas en el portlet.
     *
     * @param prefs preferencias.
     */
    private void printForLog(Map<String, String> prefs) {

        // Values are logged as they are, including decoded-looking hex PQL and filter ids.
        prefs.forEach((key, value) -> {
            LOGGER.warn("          Key[" + key + "] --> Value[" + value + "];");
        });
    }

    /**
     * Realiza la migración de la gadget segun su tipo.
     *
     * @param uri URI de la Gadget.
     * @param portletConfiguration Portlet.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevo portlet con todas las preferencias.
     */
    private PortletConfiguration migrateGadget(String uri, PortletConfiguration portletConfiguration, ExchangeData exchangeData) {
        PortletConfiguration newPortletConfiguration = null;

        // The checks go in the same order as GADGETS_PROFIELDS. If a URI contained more than one
        // of the names, the first match here would win.
        if (StringUtils.contains(uri, GADGET_ONEFIELD_XML)) {

            newPortletConfiguration = migrateOneFieldGadget(portletConfiguration, exchangeData);

        } else if (StringUtils.contains(uri, GADGET_SUMMARY_XML)) {

            newPortletConfiguration = migrateSummaryGadget(portletConfiguration, exchangeData);

        } else if (StringUtils.contains(uri, GADGET_TIMESHEET_XML)) {

            newPortletConfiguration = migrateTimeSheetGadget(portletConfiguration, exchangeData);

        } else if (StringUtils.contains(uri, GADGET_TWOFIELDS_XML)) {

            newPortletConfiguration = migrateTwoFieldsGadget(portletConfiguration, exchangeData);

        }

        // Null only happens when no gadget name matches. isProfieldsGadget already checked for a
        // match, so the caller's null branch is reached only if these two checks drift apart.
        return newPortletConfiguration;
    }

    /**
     * Realiza la migración de la configuración de una gadget de un solo campo.
     *
     * @param portletConfiguration portler.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevo configuración de la gadget.
     */
    private PortletConfiguration migrateOneFieldGadget(PortletConfiguration portletConfiguration,
            ExchangeData exchangeData) {

        // Se obtiene las preferencias del portlet.
        Map<String, String> prefs = portletConfiguration.getUserPrefs();

        // Se obtiene los parametros.
        String source = prefs.get(GADGET_ONEFIELD_PQL_PICKER_SOURCE);
        String data = prefs.get(GADGET_ONEFIELD_PQL_PICKER_DATA);
        String oldFieldId = prefs.get(GADGET_ONEFIELD_SELECTED_FIELD);

        // Mapa para las preferencias para actualizar del portlet.
        Map<String, String> newPrefs = new HashMap<>(prefs);

        // The data is migrated according to the source value read before any change. The source
        // key itself is never rewritten.
        saveInMap(newPrefs, GADGET_ONEFIELD_PQL_PICKER_DATA, migrateData(source, data, exchangeData));
        saveInMap(newPrefs, GADGET_ONEFIELD_SELECTED_FIELD, migrateFieldId(oldFieldId, exchangeData));

        // Se guarda en el portlet.
        portletConfiguration.setUserPrefs(newPrefs);

        // Se devuelve el portlet.
        return portletConfiguration;
    }

    /**
     * Realiza la migración de la configuración de una gadget de resumen.
     *
     * @param portletConfiguration portler.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevo configuración de la gadget.
     */
    private PortletConfiguration migrateSummaryGadget(PortletConfiguration portletConfiguration,
            ExchangeData exchangeData) {

        // Se obtiene las preferencias del portlet.
        Map<String, String> prefs = portletConfiguration.getUserPrefs();

        // Se obtiene los parametros.
        String source = prefs.get(GADGET_SUMMARY_PQL_PICKER_SOURCE);
        String data = prefs.get(GADGET_SUMMARY_PQL_PICKER_DATA);
        String oldFields = prefs.get(GADGET_SUMMARY_FIELD_COLLECTOR_FIELDS);

        // Mapa para las preferencias para actualizar del portlet.
        Map<String, String> newPrefs = new HashMap<>(prefs);

        // Collector fields are rewritten in two passes: first numeric "field_<id>" tokens are
        // mapped, then system names are mapped to negative ids.
        saveInMap(newPrefs, GADGET_SUMMARY_PQL_PICKER_DATA, migrateData(source, data, exchangeData));
        saveInMap(newPrefs, GADGET_SUMMARY_FIELD_COLLECTOR_FIELDS, migrateCollectorFields(oldFields, exchangeData));

        // Se guarda en el portlet.
        portletConfiguration.setUserPrefs(newPrefs);

        // Se devuelve el portlet.
        return portletConfiguration;
    }

    /**
     * Realiza la migración de la configuración de una gadget de hoja de tiempos.
     *
     * @param portletConfiguration portler.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevo configuración de la gadget.
     */
    private PortletConfiguration migrateTimeSheetGadget(PortletConfiguration portletConfiguration,
            ExchangeData exchangeData) {

        // Se obtiene las preferencias del portlet.
        Map<String, String> prefs = portletConfiguration.getUserPrefs();

        // Se obtiene los parametros.
        String source = prefs.get(GADGET_TIMESHEET_PQL_PICKER_SOURCE);
        String data = prefs.get(GADGET_TIMESHEET_PQL_PICKER_DATA);
        String oldFieldId = prefs.get(GADGET_TIMESHEET_SELECTED_FIELD);

        // Mapa para las preferencias para actualizar del portlet.
        Map<String, String> newPrefs = new HashMap<>(prefs);

        saveInMap(newPrefs, GADGET_TIMESHEET_PQL_PICKER_DATA, migrateData(source, data, exchangeData));
        saveInMap(newPrefs, GADGET_TIMESHEET_SELECTED_FIELD, migrateFieldId(oldFieldId, exchangeData));

        // Se guarda en el portlet.
        portletConfiguration.setUserPrefs(newPrefs);

        // Se devuelve el portlet.
        return portletConfiguration;
    }

    /**
     * Realiza la migración de la configuración de una gadget de dos campos.
     *
     * @param portletConfiguration portler.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevo configuración de la gadget.
     */
    private PortletConfiguration migrateTwoFieldsGadget(PortletConfiguration portletConfiguration,
            ExchangeData exchangeData) {

        // Se obtiene las preferencias del portlet.
        Map<String, String> prefs = portletConfiguration.getUserPrefs();

        // Se obtiene los parametros.
        String source = prefs.get(GADGET_TWOFIELDS_PQL_PICKER_SOURCE);
        String data = prefs.get(GADGET_TWOFIELDS_PQL_PICKER_DATA);
        String oldFieldId1 = prefs.get(GADGET_TWOFIELDS_SELECTED_FIELD1);
        String oldFieldId2 = prefs.get(GADGET_TWOFIELDS_SELECTED_FIELD2);

        // Mapa para las preferencias para actualizar del portlet.
        Map<String, String> newPrefs = new HashMap<>(prefs);

        // Both selected fields are mapped on their own. If one has no mapping, it stays as it was
        // while the other is updated.
        saveInMap(newPrefs, GADGET_TWOFIELDS_PQL_PICKER_DATA, migrateData(source, data, exchangeData));
        saveInMap(newPrefs, GADGET_TWOFIELDS_SELECTED_FIELD1, migrateFieldId(oldFieldId1, exchangeData));
        saveInMap(newPrefs, GADGET_TWOFIELDS_SELECTED_FIELD2, migrateFieldId(oldFieldId2, exchangeData));

        // Se guarda en el portlet.
        portletConfiguration.setUserPrefs(newPrefs);

        // Se devuelve el portlet.
        return portletConfiguration;
    }

    /**
     * Migra el PQL ó Filtro según su tipo de origen de los datos. El PQL
     * se guarda en hexadecimal.
     *
     * @param source Origen del datos PQL ó Filtro.
     * @param oldData Datos en hexadecimal que se encuentra guardador y sin migrar.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevo PQL ó Filtro. En caso de error se devuelve el original.
     */
    private String migrateData(String source, String oldData, ExchangeData exchangeData) {

        // Si el origen es un PQL
        if (PQL_SOURCE.equalsIgnoreCase(source)) {
            
            return migratePql(oldData, exchangeData);

        } else if (FILTER_SOURCE.equalsIgnoreCase(source)) {
            
            return migrateFilter(oldData, exchangeData);
        }

        // A source that is neither "pql" nor "filter" (case-insensitive), including null, keeps
        // the data as it is.
        return oldData;
    }

    /**
     * Migra el PQL.
     *
     * @param oldPqlHex PQL en hexadecimal.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return PQL migrado.
     */
    private String migratePql(String oldPqlHex, ExchangeData exchangeData) {

        try {
            
            return migratePqlWithException(oldPqlHex, exchangeData);

        } // En caso de error.
        catch (DecoderException | UnsupportedEncodingException ex) {
            // Se devuelve el PQL original.
            return oldPqlHex;
        }
    }

    /**
     * Migra el PQL.
     *
     * @param oldPqlHex PQL en hexadecimal.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return PQL migrado.
     *
     * @throws DecoderException En caso de error.
     * @throws UnsupportedEncodingException En caso de error.
     */
    private String migratePqlWithException(String oldPqlHex, ExchangeData exchangeData) throws DecoderException, UnsupportedEncodingException {

        if (StringUtils.isBlank(oldPqlHex)) {
            return oldPqlHex;
        }

        // Se obtiene el PQL en BYTES.
        byte[] oldPqlBytes = Hex.decodeHex(oldPqlHex.toCharArray());

        // Se convierte en String y se migra.
        String newPql = PQLMigration.migrate(new String(oldPqlBytes, StandardCharsets.ISO_8859_1), exchangeData);

        // If the migration yields blank, the original hex is returned, so a PQL the migration
        // cannot handle is kept rather than wiped.
        if (StringUtils.isBlank(newPql)) {
            return oldPqlHex;
        }

        // Se devuelve el PQL migrado a HEX.
        return convertStringToHex(newPql);
    }

    /**
     * Convierte un string a hexadecimal.
     *
     * @param str Texto a convertir.
     *
     * @return Hexadecimal.
     */
    private String convertStringToHex(String str) {

        // Se convierte el PQL migrado a HEX.
        char[] chars = str.toCharArray();

        StringBuffer hex = new StringBuffer();

        // Each char goes out as one ISO-8859-1 byte of exactly two hex digits, which the gadgets
        // read back as that char; a char above 0xFF has no such byte and becomes '?'.
        hex.append(Hex.encodeHex(new String(chars).getBytes(StandardCharsets.ISO_8859_1)));

        return hex.toString();
    }

    /**
     * Realiza la migración del filtro.
     *
     * @param oldFilterIdStr Texto que apunta a la ID del filtro.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return ID del nuevo filtro en formato texto.
     */
    private String migrateFilter(String oldFilterIdStr, ExchangeData exchangeData) {

        // Se obtiene el ID
        Integer newFilterId = exchangeData.getFilter(convertId(oldFilterIdStr));

        // A filter id with no mapping returns null. saveInMap then skips it, so the old filter id
        // stays in the preferences.
        return (newFilterId == null)
                ? null
                : String.valueOf(newFilterId);
    }

    /**
     * Realiza la migración del ID del campo segun el texto.
     *
     * @param oldFieldId Texto de la ID del campo que a apunta.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return ID del nuevo campo.
     */
    private String migrateFieldId(String oldFieldId, ExchangeData exchangeData) {

        // Se obtiene la ID del campo
        Integer newFieldId = exchangeData.getField(convertId(oldFieldId));

        // An unmapped or non-numeric field id returns null, and saveInMap keeps the old value
        // rather than removing the key.
        return (newFieldId == null)
                ? null
                : String.valueOf(newFieldId);
    }
    
    /**
     * Realiza la migración de los campos del recolector.
     *
     * @param oldFields IDs de los campos.
     * @param exchangeData Items para las actualizaciones.
     *
     * @return IDs de los campos para el recolector migrado.
     */
    private String migrateCollectorFields(String oldFields, ExchangeData exchangeData) {

        // Si no existen campos.
        if (StringUtils.isBlank(oldFields)) {
            // Se devuelve nulo.
            return null;
        }

        // Se devuelve los campos actualizados.
        return migrateField(oldFields, exchangeData);
    }

    /**
     * Migra las ID de los campos obtenidos del texto plano que se le facilita.
     *
     * @param oldFields Campos
     * @param exchangeData Items para las actualizaciones.
     *
     * @return Nuevos IDs de todos los campos.
     *
     */
    private String migrateField(String oldFields, ExchangeData exchangeData) {

        // Patron para coger todos los campos
        Pattern pattern = Pattern.compile(PREFIX_FIELD + "(\\d+)");

        // Se compara los campos con el patron.
        Matcher matcher = pattern.matcher(oldFields);

        // Buffer de texto para concatenar para la entidad.
        StringBuffer stringBuffer = new StringBuffer();

        // Se itera por toda la tira de texto buscando la coincidencia en el patron.
        while (matcher.find()) {

            // Se obtiene el campo.
            String id = matcher.group(1);

            // Se obtiene en formato ID.
            Integer oldId = convertId(id);

            // Se obtiene el nuevo id.
            Integer newId = exchangeData.getField(oldId);

            // Si no existe ID, no se realiza la migración del campo.
            if (newId == null) {
                // An id with no mapping is skipped without appendReplacement. The unmatched text
                // is copied by the next appendReplacement or by appendTail, so the old
                // "field_<id>" stays as it was. For example, "field_12,field_99" with only 12
                // mapped to 40 gives "field_40,field_99".
                continue;
            }

            // En otro caso, se agrega en la entidad para futuras actualizaciones.
            matcher.appendReplacement(stringBuffer, String.format(PREFIX_FIELD + "%d",
                    newId));
        }

        // Se agregan todos los campos al buffer.
        matcher.appendTail(stringBuffer);

        // Texto para ser guardado en la entidad.
        String newFields = stringBuffer.toString();

        // Actualiza lso campos del sistema
        String newFieldsWithSystemField = migrateSystemField(newFields);

        return newFieldsWithSystemField;
    }

    /**
     * Migra los campos del system a su estandar de nombre de campo.
     * 
     * @param oldField todos los campos separados por las , sin actualizar.
     * 
     * @return campos actualizados
     */
    private String migrateSystemField(String oldField) {

        // Se obtiene todos los campos
        String[] allFields = StringUtils.split(oldField, ",");

        // Se actualiza los campos de systema
        return Stream
                // Convierte el array a stream
                .of(allFields)
                // Se actualiza los campos de sistema.
                .map(this::convertSystemField)
                // Une todos los datos con ,
                .collect(Collectors.joining(","));
    }    
    
    /**
     * Convierte el campo del sistema al nuevo estandard de campo de sistema.
     * 
     * @param field campo sin actualizar.
     * 
     * @return El campo con el nuevo estandard de campo de sistema.
     */
    private String convertSystemField(String field) {

        String newField;
        
        // The match is exact and case-sensitive on the whole token. A token with spaces around it,
        // like " key", is left as it is. Tokens already in "field_" form also fall to default
        // unchanged.
        switch (field) {
            case "avatar":
                newField = PREFIX_FIELD + "-10";
                break;
            case "key":
                newField = PREFIX_FIELD + "-1";
                break;
            case "name":
                newField = PREFIX_FIELD + "-2";
                break;
            case "description":
                newField = PREFIX_FIELD + "-9";
                break;
            case "url":
                newField = PREFIX_FIELD + "-4";
                break;
            case "lead":
                newField = PREFIX_FIELD + "-5";
                break;
            case "category":
                newField = PREFIX_FIELD + "-7";
                break;
            default:
                newField = field;
        }
        
        return newField;
    }
    
    /**
     * Obtiene la ID en formato numerica (Integer).
     *
     * @param id ID en formato texto.
     *
     * @return ID en formato numerica (Integer).
     */
    private static Integer convertId(String id) {
        // NumberUtils.isNumber also accepts decimals, hex and exponents, and Integer.valueOf then
        // throws NumberFormatException on them, e.g. "1.5" or a value above Integer.MAX_VALUE.
        // That exception is not caught in this class until run, which turns it into an
        // UpgradeException and stops the whole migration.
        return (StringUtils.isNotBlank(id) && NumberUtils.isNumber(id))
                ? Integer.valueOf(id)
                : null;
    }

    /**
     * Se guarda todo el portlet con sus preferencias para la nueva gadget.
     *
     * @param applicationUser Usuario
     *
     * @param portletConfiguration Portlet con las preferencias para guardar.
     */
    private void savePortletConfiguration(ApplicationUser applicationUser, PortletConfiguration portletConfiguration) {
        portalPageService.saveLegacyPortletConfiguration(new JiraServiceContextImpl(applicationUser),
                portletConfiguration);
    }

    /**
     * Se agrega datos a las preferencias para actualizar.
     *
     * @param pref Mapa donde se encuentran todas las preferencias.
     * @param tag TAG de la clave.
     * @param parameter Nuevo valor para la clave TAG.
     */
    private void saveInMap(Map<String, String> pref, String tag, String parameter) {

        // Si el parametro es valido.
        if (StringUtils.isNotBlank(parameter)) {
            // Blank or null results are never written, so a failed mapping leaves the key with its
            // prior value instead of clearing it.
            pref.put(tag, parameter);
        }
    }
}
