/*
 * Service for saved project filters: it creates, reads, updates and deletes them for the logged-in
 * user and attaches their column fields. Each public API method validates its input, hands
 * persistence to FilterMgr, and turns any exception into a logged FilterException. Field links are
 * stored through FilterFieldsServiceImpl as field ids and rebuilt on read by resolving each id
 * through FieldServiceImpl. Updates and deletes require the current user's key to equal the filter
 * owner, and an update also renames any favourite entry that points at the filter.
 */
package com.belvozo.jira.profields.impl.filter;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter;
import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.FavouriteFilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.api.field.FieldService;
import com.belvozo.jira.profields.api.filter.FilterService;
import com.belvozo.jira.profields.exception.unchecked.FilterException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.filter.FilterFieldsService;
import com.belvozo.jira.profields.filter.FilterFieldsServiceImpl;
import com.belvozo.jira.profields.impl.field.FieldServiceImpl;
import com.belvozo.jira.profields.impl.filter.builder.FilterBuilder;
import com.belvozo.jira.profields.impl.filter.builder.FilterBuilderImpl;
import com.belvozo.jira.profields.impl.filter.wrapper.Filter;
import com.belvozo.jira.profields.impl.filter.wrapper.FilterImpl;
import com.belvozo.jira.profields.validation.rule.BuilderNullRule;
import com.belvozo.jira.profields.validation.rule.FilterNullRule;
import com.belvozo.jira.profields.validation.rule.IdRule;
import com.belvozo.jira.profields.validation.validate.filter.ValidatorFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class FilterServiceImpl implements FilterService {

	private static final Logger LOGGER = Logger.getLogger(FilterServiceImpl.class);

	private static final String I18N_EXCEPTION_CREATE_DATABASE = "com.belvozo.jira.i18n.exception.filter.create";
	private static final String I18N_EXCEPTION_FILTER_NOT_FOUND = "com.belvozo.jira.i18n.exception.filter.not.exist";
	private static final String I18N_EXCEPTION_PERMISSION = "com.belvozo.jira.i18n.exception.filter.permission.user";

	private final I18nHelper i18nHelper;
	private final JiraAuthenticationContext jiraAuthenticationContext;

	private final FilterMgr projectFilterMgr;
	private final FavouriteFilterMgr favouriteFilterMgr;


	private final FieldServiceImpl fieldService;
	private final FilterFieldsServiceImpl filterFieldsService;

	private final ValidatorFilter validatorFilter;


	private final BuilderNullRule builderNullRule;
	private final FilterNullRule filterNullRule;
	private final IdRule idRule;




	/**
	 * The field service and the filter-field service are cast to their implementations, so any
	 * other implementation fails here with ClassCastException.
	 */
	public FilterServiceImpl(
			final I18nHelper i18nHelper, 
			final JiraAuthenticationContext jiraAuthenticationContext, 
			final FilterMgr projectFilterMgr,
			final FieldService fieldService,
			final FavouriteFilterMgr favouriteFilterMgr,
			final FilterFieldsService filterFieldsService,
			final ValidatorFilter validatorFilter,
			final BuilderNullRule builderNullRule,
			final FilterNullRule filterNullRule,
			final IdRule idRule) {
		this.i18nHelper = i18nHelper;
		this.jiraAuthenticationContext = jiraAuthenticationContext;
		this.projectFilterMgr = projectFilterMgr;

		this.fieldService = (FieldServiceImpl) fieldService;
		this.filterFieldsService = (FilterFieldsServiceImpl) filterFieldsService;

		this.validatorFilter = validatorFilter;

		this.builderNullRule = builderNullRule;
		this.filterNullRule = filterNullRule;
		this.idRule = idRule;
		this.favouriteFilterMgr = favouriteFilterMgr;
	}

	@Override
	public FilterBuilder getFilterBuilder() {
		return new FilterBuilderImpl();
	}

	@Override
	public Filter create(com.belvozo.jira.profields.api.filter.FilterBuilder filterBuilder) {
		// Every failure, validation errors included, is logged and rethrown wrapped in
		// FilterException.
		try {
			validateToCreate((FilterBuilder) filterBuilder);
			return createFilter((FilterBuilder) filterBuilder);
		} catch (final Exception ex) {
			LOGGER.error(ex.getMessage(), ex);				
			throw new FilterException(ex);
		}
	}

	@Override
	public Filter get(Integer id) {
		try {
			validateId(id);
			// A missing filter gives null, which is returned without filling any fields.
			final AOFilter filter = this.projectFilterMgr.get(getUser(), id);
			final Filter filterWrapper = filter == null ? null : new FilterImpl(filter);
			fillFieldsInFilter(filterWrapper);
			return filterWrapper;
		} catch (final Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new FilterException(ex);
		}
	}

	@Override
	public List<com.belvozo.jira.profields.api.filter.Filter> get() {
		try {
			// raw list: filled with FilterImpl wrappers, returned as API filters
			final List filters = new ArrayList<>();
			// The manager wraps each entity as FilterImpl for the current user, and each wrapper
			// then gets its fields.
			this.projectFilterMgr.fillByUserAndPublic(filters, getUser(), FilterImpl::new);
			fillFieldsInFilters(filters);
			return filters;
		} catch (final Exception ex) {
			LOGGER.error(ex.getMessage(), ex);				
			throw new FilterException(ex);
		}
	}

	@Override
	public void update(com.belvozo.jira.profields.api.filter.Filter filter) {
		try {
			// Checks for null, a valid id and valid field references, before updateFilter adds the
			// validator and owner checks.
			validationToUpdate((Filter) filter);
			updateFilter((Filter)filter);
		} catch (final Exception ex) {
			LOGGER.error(ex.getMessage(), ex);				
			throw new FilterException(ex);
		}
	}

	@Override
	public void delete(com.belvozo.jira.profields.api.filter.Filter filter) {
		try {
			validateNullFilter((Filter) filter);
			validateUser((Filter)filter);
			this.projectFilterMgr.delete(((Filter)filter).getEntity());
		} catch (final Exception ex) {
			LOGGER.error(ex.getMessage(), ex);				
			throw new FilterException(ex);
		}
	}



	public Filter createFilter(FilterBuilder builder) {
		// Calling this directly skips the null and field checks that create runs first, so only
		// the builder's own validate applies. The owner is always set to the logged-in user,
		// whatever the builder held.
		builder.validate();
		builder.setOwner(getUser());
		AOFilter entity = createEntity(builder);
		Filter filter = new FilterImpl(entity);
		// The same builder list is both persisted as links and set on the wrapper.
		filterFieldsService.saveFieldsWithoutValidations(filter, builder.getFields());
		filter.setFields(builder.getFields());
		return filter;
	}
	

	private AOFilter createEntity(FilterBuilder filterBuilder) {
		AOFilter entity =  projectFilterMgr.create(
				filterBuilder.getName(), 
				filterBuilder.getDescription(),
				filterBuilder.getPQL(), 
				filterBuilder.getOwner().getKey(),
				filterBuilder.isPublic(),
				filterBuilder.isAdvanced(),
				filterBuilder.isOpenSidebar(),
				filterBuilder.getSortColumnId(),
				filterBuilder.isAscendingSort());	
		
		// A null result from the manager becomes a ValidationException whose message names the
		// filter and its description.
		validateExistEntity(entity, filterBuilder);
		
		return entity;
	}

	
	public void updateFilter(Filter filter) {
		this.validatorFilter.validate(filter);
		validateUser(filter);
		// The entity is saved before its field links, and the favourite entry is renamed last.
		this.projectFilterMgr.save(filter.getEntity());
		this.filterFieldsService.saveFieldsWithoutValidations(filter, filter.getFields());
		AOFavouriteFilter favouriteFilter = getFavouriteFilter(filter);
		if(favouriteFilter != null){
			this.favouriteFilterMgr.save(favouriteFilter);
		}
	}

	private AOFavouriteFilter getFavouriteFilter(Filter filter){
		// Only the name is copied to the favourite entry, and with no entry there is nothing to
		// save.
		AOFavouriteFilter aoFavouriteFilter = this.favouriteFilterMgr.getByFilterId(filter.getId());
		if(aoFavouriteFilter != null){
			aoFavouriteFilter.setFavouriteFilterName(filter.getName());
			return aoFavouriteFilter;
		}
		return null;
	}


	private void fillFieldsInFilters(final List<Filter> filters) {
		if (filters == null || filters.isEmpty()) {
			return;
		}
		filters.stream().forEach(this :: fillFieldsInFilter);
	}
	
	private void fillFieldsInFilter(final Filter filter) {
		if (filter == null) {
			return;
		}
		final List<com.belvozo.jira.profields.api.field.Field> listFields = new ArrayList<>();
		// The identity mapper keeps the resolved fields as API Field objects.
		fillListFieldByFilter(listFields, field -> field, filter.getId());
		filter.setFields(listFields);
	}
	
	public <T> void  fillListFieldByFilter(final List<T> listFields, final Function<com.belvozo.jira.profields.api.field.Field, T> mapFields, Integer filterId) {
		final List<Integer> listFieldIds = new ArrayList<>();
		// Reads the stored link rows for the filter, keeping only each row's field id.
		this.filterFieldsService.fillFields(listFieldIds, entity -> entity.getFieldId(), filterId); 
		if (listFieldIds == null || listFieldIds.isEmpty()) {
			return;
		}
		// Ids for which fieldService.get returns null are dropped. Example: stored ids 3, 7 and 9
		// with field 7 missing append fields 3 and 9, in that order, after any entries already in
		// listFields.
		listFields.addAll(
				listFieldIds.stream()
				.map(id -> fieldService.get(id))
				.filter(Objects::nonNull)
				.map(mapFields)
				.collect(Collectors.toList()));
	}
	
	/**
	 * Pass-throughs to the manager; the transformer converts each AOFilter into the caller's
	 * element type.
	 */
	public <T> void fillByUserAndPublic(final List<T> result, final Function<AOFilter, T> transformer) {
		this.projectFilterMgr.fillByUserAndPublic(result, getUser(), transformer);
	}

	public <T> void fillByPublics(final List<T> result, final Function<AOFilter, T> transformer) {
		this.projectFilterMgr.fillByPublics(result, transformer);
	}
	
	public <T> void fillByUser(final List<T> result, final Function<AOFilter, T> transformer) {
		this.projectFilterMgr.fillByUser(result, getUser(), transformer);
	}


	/**
	 * Like delete(Filter), only the owner may delete, and the current user must be able to see
	 * the filter.
	 */
	public void delete(Integer id) {
		try {
			validateId(id);
			// Throws ValidationException naming the id if no entity is found for the current user.
			final AOFilter entity = getEntityById(id);
			validateUser(new FilterImpl(entity));
			this.projectFilterMgr.delete(entity);
		} catch (final Exception ex) {
			LOGGER.error(ex.getMessage(), ex);				
			throw new FilterException(ex);
		}
	}
	
	
	private AOFilter getEntityById(Integer id) {
		final AOFilter entity = this.projectFilterMgr.get(getUser(), id);
		validateFilterEntityNotFound(id, entity);
		return entity;
	}
	

	



	private void validationToUpdate(Filter filter) {
		validateNullFilter(filter);
		validateId(filter.getId());
		validateFields(filter.getSortColumn(), filter.getFields());
	}
	
	private void validateToCreate(FilterBuilder builder) {
		validateBuilderNullRule(builder);
		validateFields(builder.getSortColumn(), builder.getFields());
	}
	
	
	private void validateFields(com.belvozo.jira.profields.api.field.Field sortColumn, List<com.belvozo.jira.profields.api.field.Field> columns) {
		// Return values are ignored; these calls matter only for the exceptions they raise on
		// invalid fields.
		this.fieldService.getFieldsWithValidation(columns);
		
		final List<com.belvozo.jira.profields.api.field.Field> listSortColumn = new ArrayList<>();
		// The sort column is checked on its own by wrapping it in a one-element list.
		listSortColumn.add(sortColumn);
		this.fieldService.getFieldsWithValidation(listSortColumn);
	}
	
	

	private void validateBuilderNullRule(FilterBuilder builder) {
		this.builderNullRule.validateWithException(builder);
	}


	private void validateId(Integer id) {
		this.idRule.validateWithException(id);
	}
	



	private void validateNullFilter(Filter filter) {
		this.filterNullRule.validateWithException(filter);
	}
	
	private void validateExistEntity(AOFilter entity, FilterBuilder filterBuilder) {
		if(entity == null){
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_CREATE_DATABASE, 
					filterBuilder.getName(), filterBuilder.getDescription()));			
		}
	}
	
	
	private void validateFilterEntityNotFound(Integer id, AOFilter entity) {
		if(entity == null){
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_FILTER_NOT_FOUND, id));
		}
	}

	
	
	private ApplicationUser getUser() {
		// Jira returns null here when nobody is logged in, so validateUser requires a logged-in
		// user.
		return this.jiraAuthenticationContext.getLoggedInUser();
	}
	
	
	private void validateUser(Filter filter) {
		// StringUtils.equals is null-safe, so a filter with no owner fails the check instead of
		// throwing.
		boolean isValid = StringUtils.equals(filter.getOwner(), getUser().getKey());
		if (!isValid) {
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_PERMISSION));
		}
	}



}
