/*
 * Maps each field type to the value service that reads, writes and formats its project values. All
 * services come in through the constructor and are shared, so every call for a type returns the
 * same instance. Several types share one service. TEXT and TEXT_MULTIPLE both use the string
 * service, DATE and DATE_AND_TIME use the date service, and external lists use the ordinary list
 * services. Callers get a raw ValueService and must know its element type for their field type.
 */
package com.belvozo.jira.profields.impl.value.service;

import com.belvozo.jira.profields.api.field.FieldType;

public class ValueServiceFactory {

    private final StringValueService stringValueService;
    private final BigDecimalValueService bigDecimalValueService;

    private final DateValueService dateValueService;

    private final LongValueService longValueService;

    private final ApplicationUserValueService applicationUserValueService;

    private final ApplicationUserMultipleValueService applicationUserMultipleValueService;

    private final GroupValueService groupValueService;

    private final GroupMultipleValueService groupMultipleValueService;

    private final ProjectValueService projectValueService;

    private final ProjectMultipleValueService projectMultipleValueService;

    private final StatusValueService statusValueService;

    private final PriorityValueService priorityValueService;

    private final CumulativeValueService cumulativeValueService;

    private final GroovyValueService groovyValueService;

    private final ListValueService listValueService;

    private final ListMultipleValueService listMultipleValueService;

    /**
     * Each of the sixteen services is stored as given, with no null checks. A null argument only
     * shows up later, as a null result from get for that type.
     */
    public ValueServiceFactory(StringValueService stringValueService, BigDecimalValueService bigDecimalValueService,
                               DateValueService dateValueService, LongValueService longValueService, ApplicationUserValueService applicationUserValueService,
                               ApplicationUserMultipleValueService applicationUserMultipleValueService, GroupValueService groupValueService,
                               GroupMultipleValueService groupMultipleValueService, ProjectValueService projectValueService,
                               ProjectMultipleValueService projectMultipleValueService, StatusValueService statusValueService,
                               PriorityValueService priorityValueService, CumulativeValueService cumulativeValueService, GroovyValueService groovyValueService,
                               ListValueService listValueService, ListMultipleValueService listMultipleValueService) {
        this.stringValueService = stringValueService;
        this.bigDecimalValueService = bigDecimalValueService;
        this.dateValueService = dateValueService;
        this.longValueService = longValueService;
        this.applicationUserValueService = applicationUserValueService;
        this.applicationUserMultipleValueService = applicationUserMultipleValueService;
        this.groupValueService = groupValueService;
        this.groupMultipleValueService = groupMultipleValueService;
        this.projectValueService = projectValueService;
        this.projectMultipleValueService = projectMultipleValueService;
        this.statusValueService = statusValueService;
        this.priorityValueService = priorityValueService;
        this.cumulativeValueService = cumulativeValueService;
        this.groovyValueService = groovyValueService;
        this.listValueService = listValueService;
        this.listMultipleValueService = listMultipleValueService;
    }

    /**
     * Wraps getService so that lookup failures return null instead of throwing. A null fieldType
     * makes the enum switch throw NullPointerException, which is caught here, so get(null) returns
     * null. Callers must therefore check for null both for unknown types and for a missing
     * argument.
     */
    public ValueService get(FieldType fieldType) {
		try {
			return getService(fieldType);
		} catch (Exception ex) {
			return null;
		}
	}

    public StringValueService getStringValueService() { return this.stringValueService; }

    public BigDecimalValueService getBigDecimalValueService() { return this.bigDecimalValueService; }

    public LongValueService getLongValueService() { return this.longValueService; }

    public DateValueService getDateValueService() { return this.dateValueService; }

    public ApplicationUserValueService getApplicationUserValueService() { return this.applicationUserValueService; }

    public ApplicationUserMultipleValueService getApplicationUserMultipleValueService() { return this.applicationUserMultipleValueService; }

    public GroupValueService getGroupValueService() { return this.groupValueService; }

    public GroupMultipleValueService getGroupMultipleValueService() { return this.groupMultipleValueService; }

    public ProjectValueService getProjectValueService() { return this.projectValueService; }

    public ProjectMultipleValueService getProjectMultipleValueService() { return this.projectMultipleValueService; }

    public CumulativeValueService getCumulativeValueService() { return this.cumulativeValueService; }

    /**
     * The getter's name differs from the field it returns, which backs SCRIPT fields.
     */
    public GroovyValueService getScriptValueService() { return this.groovyValueService; }

    public StatusValueService getStatusValueService() { return this.statusValueService; }

    public PriorityValueService getPriorityValueService() { return this.priorityValueService; }

    public ListValueService getListValueService() { return this.listValueService; }

    public ListMultipleValueService getListMultipleValueService() { return this.listMultipleValueService; }

    /**
     * This is a plain switch over the field type. Any type without a case falls to default and
     * yields null, so a new FieldType constant needs a case added here before its values can be
     * handled.
     */
    private ValueService getService(FieldType fieldType) {
        ValueService service;
        switch (fieldType) {
            case TEXT:
                service = this.getStringValueService();
                break;
            // Multiple text shares the single string service, so any splitting of several entries
            // is not done by this factory.
            case TEXT_MULTIPLE:
                service = this.getStringValueService();
                break;
            case NUMBER:
                service = this.getBigDecimalValueService();
                break;
            case DURATION:
                service = this.getLongValueService();
                break;
            case DATE:
                service = this.getDateValueService();
                break;
            // Date and date-with-time share one service, so how precision differs between them is
            // not decided here.
            case DATE_AND_TIME:
                service = this.getDateValueService();
                break;
            case USER:
                service = this.getApplicationUserValueService();
                break;
            case USER_MULTIPLE:
                service = this.getApplicationUserMultipleValueService();
                break;
            case GROUP:
                service = this.getGroupValueService();
                break;
            case GROUP_MULTIPLE:
                service = this.getGroupMultipleValueService();
                break;
            case PROJECT:
                service = this.getProjectValueService();
                break;
            case PROJECT_MULTIPLE:
                service = this.getProjectMultipleValueService();
                break;
            case CUMULATIVE:
                service = this.getCumulativeValueService();
                break;
            case SCRIPT:
                service = this.getScriptValueService();
                break;
            case STATUS:
                service = this.getStatusValueService();
                break;
            case PRIORITY:
                service = this.getPriorityValueService();
                break;
            case LIST:
                service = this.getListValueService();
                break;
            case LIST_MULTIPLE:
            	service = this.getListMultipleValueService();
            	break;
            // External lists reuse the list service for single values, and the next case reuses
            // the multiple list service for many values.
            case LIST_EXTERNAL:
                service = this.getListValueService();
                break;
            case LIST_EXTERNAL_MULTIPLE:
                service = this.getListMultipleValueService();
                break;
            // Unmapped types give null rather than an exception, and get passes that null on.
            default:
                service = null;
        }
        return service;
    }
    
}
