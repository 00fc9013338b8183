/*
 * Finds, creates and deletes a user's favourite filters through FavouriteFilterMgr and wraps each
 * stored entity in FavouriteFilterImpl. Each public API method first checks its input with a rule
 * object, then calls the manager. Any exception in these methods is logged and rethrown wrapped in
 * FilterException. Creating a filter reads the source filter from FilterMgr, goes ahead only if
 * that filter is public, fills in the owner and name, runs the builder's validator and then saves
 * the entity.
 */
package com.belvozo.jira.profields.impl.favouritefilter;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.AOFavouriteFilter;
import com.belvozo.jira.profields.ao.v2.projectfavouritefilter.FavouriteFilterMgr;
import com.belvozo.jira.profields.ao.v2.projectfilter.AOFilter;
import com.belvozo.jira.profields.ao.v2.projectfilter.FilterMgr;
import com.belvozo.jira.profields.api.favouritefilter.FavouriteFilter;
import com.belvozo.jira.profields.api.favouritefilter.FavouriteFilterService;
import com.belvozo.jira.profields.exception.unchecked.FilterException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.favouritefilter.builder.FavouriteFilterBuilder;
import com.belvozo.jira.profields.impl.favouritefilter.builder.FavouriteFilterBuilderImpl;
import com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilterImpl;
import com.belvozo.jira.profields.validation.rule.ApplicationUserRule;
import com.belvozo.jira.profields.validation.rule.BuilderNullRule;
import com.belvozo.jira.profields.validation.rule.FavouriteFilterNullRule;
import com.belvozo.jira.profields.validation.rule.IdRule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class FavouriteFilterServiceImpl implements FavouriteFilterService {

    private static final Logger LOGGER = Logger.getLogger(FavouriteFilterServiceImpl.class);
    /**
     * Message key used when the manager returns no entity after a create; it is filled with the
     * builder's favourite filter id and name.
     */
    private final static String I18N_EXCEPTION_CREATE_DATABASE = "com.belvozo.jira.i18n.exception.filter.create";
    private final I18nHelper i18nHelper;
    private final UserManager userManager;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final ApplicationUserRule applicationUserRule;
    private final BuilderNullRule builderNullRule;
    private final FavouriteFilterMgr favouriteFilterMgr;
    private final FilterMgr projectFilterMgr;
    private final FavouriteFilterNullRule favouriteFilterNullRule;
    private final IdRule idRule;

    public FavouriteFilterServiceImpl(final I18nHelper i18nHelper, JiraAuthenticationContext jiraAuthenticationContext,
                                      FilterMgr projectFilterMgr, UserManager userManager, ApplicationUserRule applicationUserRule,
                                      FavouriteFilterMgr favouriteFilterMgr, IdRule idRule, FavouriteFilterNullRule favouriteFilterNullRule,
                                      BuilderNullRule builderNullRule) {
        this.i18nHelper = i18nHelper;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        this.userManager = userManager;
        this.projectFilterMgr = projectFilterMgr;
        this.applicationUserRule = applicationUserRule;
        this.favouriteFilterMgr = favouriteFilterMgr;
        this.builderNullRule = builderNullRule;
        this.idRule = idRule;
        this.favouriteFilterNullRule = favouriteFilterNullRule;
    }

    @Override
    public FavouriteFilterBuilder getFavouriteFilterBuilder() {

        // Gives out a new builder on each call, and each builder fetches its own validator when it
        // is made.
        return new FavouriteFilterBuilderImpl();
    }

    @Override
    public List<FavouriteFilter> get(String userKey) {
        try {
            // The user is looked up by key and the rule judges the result; the user is looked up
            // again for the fill on the next line.
            validateUserKey(getUser(userKey));
            List<FavouriteFilter> filters = new ArrayList<>();
            // The manager adds to the given list, turning each entity into a wrapper with the
            // FavouriteFilterImpl constructor.
            favouriteFilterMgr.fillByUser(filters, getUser(userKey), FavouriteFilterImpl::new);
            return filters;
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new FilterException(ex);
        }
    }

    @Override
    public com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter get(Integer id) {
        try {
            validateId(id);
            AOFavouriteFilter filter = this.favouriteFilterMgr.get(id);
            // An unknown id gives null instead of an exception.
            return (filter == null) ? null : new FavouriteFilterImpl(filter);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new FilterException(ex);
        }

    }

    @Override
    public com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter create(com.belvozo.jira.profields.api.favouritefilter.FavouriteFilterBuilder favouriteFilterBuilder) {
        try {
            // The argument must be the implementation-side builder type; any other type causes a
            // ClassCastException, which is then wrapped in FilterException.
            validateToCreate((FavouriteFilterBuilder) favouriteFilterBuilder);
            return createFavouriteFilter((FavouriteFilterBuilder) favouriteFilterBuilder);
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new FilterException(ex);
        }
    }

    @Override
    public void delete(FavouriteFilter favouriteFilter) {
        try {
            validateNullFilter((com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter) favouriteFilter);
            // The manager deletes by stored entity, so the argument must be the wrapper type that
            // exposes getEntity.
            this.favouriteFilterMgr.delete(((com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter) favouriteFilter).getEntity());
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            throw new FilterException(ex);
        }
    }

    /**
     * Returns null, without an exception, when the source filter id is unknown or that filter is
     * not public; a public filter with id 5 leads to a stored favourite that points at filter 5.
     */
    public com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter createFavouriteFilter(FavouriteFilterBuilder favouriteFilterBuilder) {

        AOFilter filter = this.projectFilterMgr.getById(favouriteFilterBuilder.getFilterId());
        if(filter != null && filter.isPublic()){

            // When the caller set no owner, the logged-in user's key is used.
            if (favouriteFilterBuilder.getFavouriteFilterOwner() == null)
                favouriteFilterBuilder.setFavouriteFilterOwner(getUser().getKey());

            // Always replaces any name the caller set with the source filter's name.
            favouriteFilterBuilder.setFavouriteFilterName(filter.getName());
            // Validation runs after owner and name are filled, so the validator sees the final
            // values.
            favouriteFilterBuilder.validate();
            AOFavouriteFilter entity = createEntity(favouriteFilterBuilder);
            return new FavouriteFilterImpl(entity);
        }
        return null;
    }

    private AOFavouriteFilter createEntity(FavouriteFilterBuilder favouriteFilterBuilder) {

        AOFavouriteFilter entity = favouriteFilterMgr.create(
                favouriteFilterBuilder.getFilterId(),
                favouriteFilterBuilder.getFavouriteFilterName(),
                favouriteFilterBuilder.getFavouriteFilterOwner()
        );

        // A null result from the manager becomes a ValidationException with a translated message.
        this.validateExistEntity(entity, favouriteFilterBuilder);

        return entity;
    }

    private void validateExistEntity(AOFavouriteFilter entity, FavouriteFilterBuilder favouriteFilterBuilder) {

        if(entity == null){
            throw new ValidationException(this.i18nHelper.getText(
                    I18N_EXCEPTION_CREATE_DATABASE,
                    favouriteFilterBuilder.getFavouriteFilterId().toString(),
                    favouriteFilterBuilder.getFavouriteFilterName()
            ));
        }

    }

    /**
     * Generic version of the fill, where the caller chooses the converter; a null key falls back
     * to the logged-in user. Unlike get(String), it neither validates nor wraps exceptions.
     */
    public <T> void fillByUser(List<T> result, Function<AOFavouriteFilter, T> function, String userKey) {
        favouriteFilterMgr.fillByUser(result, userKey != null ? getUser(userKey) : getUser(), function);
    }

    private void validateUserKey(ApplicationUser applicationUser) {
        this.applicationUserRule.validateWithException(applicationUser);
    }

    private void validateNullFilter(com.belvozo.jira.profields.impl.favouritefilter.wrapper.FavouriteFilter favouriteFilter) {
        this.favouriteFilterNullRule.validateWithException(favouriteFilter);
    }

    private void validateToCreate(FavouriteFilterBuilder builder) {
        validateBuilderNullRule(builder);
    }

    private void validateBuilderNullRule(FavouriteFilterBuilder builder) {
        this.builderNullRule.validateWithException(builder);
    }

    private void validateId(Integer id) {
        this.idRule.validateWithException(id);
    }

    /**
     * Looks up by user key, not by username.
     */
    private ApplicationUser getUser(String userKey) {
        return this.userManager.getUserByKey(userKey);
    }

    private ApplicationUser getUser() {
        return jiraAuthenticationContext.getLoggedInUser();
    }

}
