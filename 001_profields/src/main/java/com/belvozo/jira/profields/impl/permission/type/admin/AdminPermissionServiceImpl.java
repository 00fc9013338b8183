/*
 * Manages who may administer fields by storing user or group grants through PermissionMgr and
 * answering whether a given user holds one. Adding a single actor first validates it: the actor
 * must be non-blank, known to Jira and not already granted. The varargs adders run each item on
 * its own and gather every failure message into one PermissionException, thrown after the loop.
 * The permission check first honours the permission-for-all flag from ConfigurationService, then
 * scans stored grants for a direct user match or membership in a granted group.
 */
package com.belvozo.jira.profields.impl.permission.type.admin;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.I18nHelper;
import com.belvozo.jira.profields.ao.v2.RoleType;
import com.belvozo.jira.profields.ao.v2.permission.AOPermission;
import com.belvozo.jira.profields.ao.v2.permission.PermissionMgr;
import com.belvozo.jira.profields.api.configuration.ConfigurationService;
import com.belvozo.jira.profields.api.permission.Permissions;
import com.belvozo.jira.profields.exception.unchecked.AlreadyExistException;
import com.belvozo.jira.profields.exception.unchecked.NotFoundException;
import com.belvozo.jira.profields.exception.unchecked.PermissionException;
import com.belvozo.jira.profields.exception.unchecked.ValidationException;
import com.belvozo.jira.profields.impl.permission.type.FactoryRoleActor;
import com.belvozo.jira.profields.impl.permission.wrapper.impl.PermissionResultImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.function.Function;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;

/**
 * Implementação do serviço @see {@link AdminPermissionService}
 */
public class AdminPermissionServiceImpl implements AdminPermissionService {

	private static final Logger LOGGER = Logger.getLogger(AdminPermissionServiceImpl.class);

	/**
	 * Message keys resolved through i18nHelper; EXIST_PERMISSION and DELETE_NOT_FOUND receive the
	 * role type value and the actor as arguments, and the others take none.
	 */
	private static final String I18N_EXCEPTION_EXIST_PERMISSION = "com.belvozo.jira.i18n.exception.permission.exist";
	private static final String I18N_EXCEPTION_GROUP_NOT_EXIST = "com.belvozo.jira.i18n.exception.permission.group.not.exist";
	private static final String I18N_EXCEPTION_GROUP_NAME_BLANK = "com.belvozo.jira.i18n.exception.permission.group.name.blank";
	private static final String I18N_EXCEPTION_USER_KEY_BLANK = "com.belvozo.jira.i18n.exception.permission.user.key.blank";
	private static final String I18N_EXCEPTION_USER_NOT_EXIST = "com.belvozo.jira.i18n.exception.permission.user.not.exist";
	private static final String I18N_EXCEPTION_CREATE_DATABASE = "com.belvozo.jira.i18n.exception.permission.create";
	private static final String I18N_EXCEPTION_DELETE_BLANK = "com.belvozo.jira.i18n.exception.permission.delete.blank";
	private static final String I18N_EXCEPTION_DELETE_NOT_FOUND = "com.belvozo.jira.i18n.exception.permission.delete.not.found";
	private static final String I18N_EXCEPTION_USER_NULL = "com.belvozo.jira.i18n.exception.permission.user.null";
	private static final String I18N_EXCEPTION_GROUP_NULL = "com.belvozo.jira.i18n.exception.permission.group.null";

	/**
	 * Users are identified by key and groups by name throughout, matching the roleActor strings
	 * stored in each permission record.
	 */
	private final PermissionMgr permissionMgr;
	private final GroupManager groupManager;
	private final UserManager userManager;
	private final ConfigurationService configurationService;

	private I18nHelper i18nHelper;

	/**
	 * Constructor.
	 *
	 * @param i18nHelper
	 * @param permissionMgr
	 * @param configurationService
	 * @param groupManager
	 * @param userManager
	 */
	public AdminPermissionServiceImpl(I18nHelper i18nHelper,PermissionMgr permissionMgr, ConfigurationService configurationService,
			GroupManager groupManager, UserManager userManager) {
		this.i18nHelper = i18nHelper;
		this.permissionMgr = permissionMgr;
		this.configurationService = configurationService;
		this.groupManager = groupManager;
		this.userManager = userManager;
	}

	@Override
	public void addAdminPermissions(ApplicationUser... applicationUsers) {
		if (applicationUsers == null || applicationUsers.length <= 0) {
			return;
		}

		// Failures are collected rather than thrown, so one bad user does not stop the rest. Users
		// added before or after a failure keep their permission, since nothing here undoes them.
		Queue<String> exceptionsQueue = new LinkedList<>();

		for (ApplicationUser applicationUser : applicationUsers) {
			addAdminPermissionWithHandlerException(applicationUser, exceptionsQueue);
		}

		// Example: for (u1, null, u2) where u2 already holds a grant, u1 is created, the null
		// entry queues a message naming null, and u2 queues its already-exists message. One
		// exception carrying both messages is then thrown.
		if (!exceptionsQueue.isEmpty()) {
			throw new PermissionException(StringUtils.join(exceptionsQueue));
		}
	}

	/**
	 * Método que trata as exceptions encontradas ao adicionar varios
	 * applicationsUsers.
	 * 
	 * @param applicationUsers
	 * @param exceptionsQueue
	 */
	private void addAdminPermissionWithHandlerException(ApplicationUser applicationUsers, Queue exceptionsQueue) {
		try {
			addAdminPermission(applicationUsers);
		} catch (Exception ex) {
			// Any exception, including the PermissionException raised by addAdminPermission,
			// becomes a text entry that describes the user by display name.
			exceptionsQueue.add(makeMessageException(ex, applicationUsers));
		}

	}

	@Override
	public void addAdminPermission(ApplicationUser applicationUsers) {
		try {
			// A null user fails here with the user-null message before getKey is reached, and the
			// failure is then rewrapped below.
			Validate.notNull(applicationUsers, i18nHelper.getText(I18N_EXCEPTION_USER_NULL));

			addAdminPermissionByUserKey(applicationUsers.getKey());
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			// The inner message is passed on as this exception's message, with the original
			// exception as cause.
			throw new PermissionException(ex.getMessage(), ex);
		}
	}

	@Override
	public void addAdminPermissions(Group... groups) {
		if (groups == null || groups.length <= 0) {
			return;
		}

		Queue<String> exceptionsQueue = new LinkedList<>();

		for (Group group : groups) {
			// Uses the same collect-then-throw pattern as the user variant, with failures
			// described by group name.
			addAdminPermissionWithHandlerException(group, exceptionsQueue);
		}

		if (!exceptionsQueue.isEmpty()) {
			throw new PermissionException(StringUtils.join(exceptionsQueue));
		}
	}

	/**
	 * Método que trata as exceptions encontradas ao adicionar varios grupos.
	 * 
	 * @param group
	 * @param exceptionsQueue
	 */
	private void addAdminPermissionWithHandlerException(Group group, Queue exceptionsQueue) {
		try {
			addAdminPermission(group);
		} catch (Exception ex) {
			exceptionsQueue.add(makeMessageException(ex, group));
		}
	}

	@Override
	public void addAdminPermission(Group group) {
		try {
			// Rejects a null group before getName is called.
			Validate.notNull(group, i18nHelper.getText(I18N_EXCEPTION_GROUP_NULL));

			addAdminPermissionByGroupName(group.getName());
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}
	}

	@Override
	public Permissions getAdminPermission() {
		try {
			return new PermissionResultImpl(getListPermission());
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}
	}

	private List<Object> getListPermission() {
		List<Object> listResult = new ArrayList<>();
		
		// Each stored record is turned into a Jira user or group object by FactoryRoleActor, so
		// the result holds live actors rather than permission entities. An actor that can no
		// longer be resolved yields null from the transformer.
		permissionMgr.fill(listResult, FactoryRoleActor::getRoleActorOfSystem);
		
		return listResult;
	}

	/**
	 * Public helper outside the interface that lets callers choose their own conversion of each
	 * AOPermission, with errors logged and wrapped like the other operations.
	 */
	public <D> void fill(List<D> listResult, Function<AOPermission, ? extends D> transformer) {
		try {
			permissionMgr.fill(listResult, transformer);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}
	}

	@Override
	public void removeAdminPermission(ApplicationUser... applicationUser) {
		try {

			// A null or empty argument is a no-op and reaches no database call.
			if (applicationUser == null || applicationUser.length == 0) {
				return;
			}

			AOPermission[] listEntities = getEntitiesForUser(applicationUser);

			// Unlike removeAdminPermissionByUserKey, this path makes no blank or not-found check,
			// and whatever records the lookup returns are deleted.
			permissionMgr.delete(listEntities);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}

	}

	private AOPermission[] getEntitiesForUser(ApplicationUser[] applicationUsers) {

		// Maps each user to its key so the lookup can match the roleActor strings of USER records
		// in one call.
		String[] keyUserList = Stream.of(applicationUsers).map(ApplicationUser::getKey).toArray(String[]::new);

		return permissionMgr.get(RoleType.USER, keyUserList);
	}

	@Override
	public void removeAdminPermission(Group... groups) {
		try {
			if (groups == null || groups.length == 0) {
				return;
			}

			AOPermission[] listEntities = getEntitiesForGroup(groups);

			permissionMgr.delete(listEntities);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}

	}

	private AOPermission[] getEntitiesForGroup(Group[] groups) {

		// Groups are matched by name, the string stored as roleActor for GROUP records.
		String[] groupNameList = Stream.of(groups).map(Group::getName).toArray(String[]::new);

		return permissionMgr.get(RoleType.GROUP, groupNameList);
	}

	/**
	 * Método para adicionar uma permissão ao user
	 * 
	 * @param userKey
	 */
	public void addAdminPermissionByUserKey(String userKey) {

		try {
			// Validation must come before creation so that no duplicate record is written. It
			// raises ValidationException for a blank key, NotFoundException for a key Jira does
			// not know, and AlreadyExistException for an existing grant.
			validateUser(userKey);

			create(RoleType.USER, userKey);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}
	}

	/**
	 * Método para adicionar uma permissão ao grupo
	 * 
	 * @param groupName
	 */
	public void addAdminPermissionByGroupName(String groupName) {

		try {
			validateGroup(groupName);

			create(RoleType.GROUP, groupName);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex.getMessage(), ex);
		}
	}

	/**
	 * Valida se o user é válido
	 * 
	 * @param userKey
	 */
	private void validateUser(String userKey) {

		if (StringUtils.isBlank(userKey)) {
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_USER_KEY_BLANK));
		}

		if (userManager.getUserByKey(userKey) == null) {
			throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_USER_NOT_EXIST));
		}

		validateExisting(RoleType.USER, userKey);
	}

	/**
	 * Valida se o grupo é valido
	 * 
	 * @param groupName
	 */
	private void validateGroup(String groupName) {

		if (StringUtils.isBlank(groupName)) {
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_GROUP_NAME_BLANK));
		}

		// Group existence is checked against Jira before the duplicate check, in the same order as
		// validateUser.
		if (groupManager.getGroup(groupName) == null) {
			throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_GROUP_NOT_EXIST));
		}

		validateExisting(RoleType.GROUP, groupName);
	}

	/**
	 * Valida se ja existe o registro de permissão
	 * 
	 * @param type
	 * @param key
	 */
	private void validateExisting(RoleType type, String key) {

		boolean exist = isExist(type, key);

		if (exist) {
			// Example: granting a group that is already stored yields the exist-permission
			// message, filled with the group type value and the group name.
			throw new AlreadyExistException(i18nHelper.getText(I18N_EXCEPTION_EXIST_PERMISSION, type.getValue(), key));
		}
	}

	/**
	 * Método para criar o registro do permissionamento
	 * 
	 * @param type
	 * @param key
	 */
	private void create(RoleType type, String key) {
		AOPermission permissionCreated = permissionMgr.create(type, key);

		// A null return from create is treated as a failed insert and reported with the
		// create-database message.
		if (permissionCreated == null) {
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_CREATE_DATABASE));
		}
	}

	/**
	 * Método que valida a existência do objeto no banco de dados.
	 * 
	 * @param type
	 * @param key
	 * @return
	 */
	private boolean isExist(RoleType type, String key) {
		// Any non-null record for the type and key counts as existing.
		return permissionMgr.get(type, key) != null;
	}

	/**
	 * Método que retorna a mensagem configurada para a exception.
	 * 
	 * @param ex
	 * @param applicationUser
	 * @return
	 */
	private String makeMessageException(Exception ex, ApplicationUser applicationUser) {
		// Users are described by display name, and a null entry in the varargs array still
		// produces a readable message.
		String display = applicationUser == null ? "null" : applicationUser.getDisplayName();

		return "Error to add the ApplicationUser (" + display + "). Message error: " + ex.getMessage() + "; ";
	}

	/**
	 * Método que retorna a mensagem configurada para a exception.
	 * 
	 * @param ex
	 * @param group
	 * @return
	 */
	private String makeMessageException(Exception ex, Group group) {
		String name = group == null ? "null" : group.getName();

		return "Error to add the Group (" + name + "). Message error: " + ex.getMessage() + "; ";
	}


	/**
	 * Método que deleta a permissão de um usuário.
	 * 
	 * @param userKey
	 */
	public void removeAdminPermissionByUserKey(String userKey) {

		try {
			delete(RoleType.USER, userKey);

		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			// Only the cause is wrapped here, whereas the add paths also pass the message.
			throw new PermissionException(ex);
		}
	}

	/**
	 * Método que deleta a permissão de um grupo.
	 * 
	 * @param groupName
	 */
	public void removeAdminPermissionByGroupName(String groupName) {

		try {

			delete(RoleType.GROUP, groupName);

		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex);
		}
	}

	/**
	 * Método que deleta o registro de permissionamento
	 * 
	 * @param roleType
	 * @param roleActor
	 */
	private void delete(RoleType roleType, String roleActor) {

		// A blank actor raises ValidationException, and a missing record then raises
		// NotFoundException naming the type and actor. Only a found record is deleted, passed as a
		// one-element array.
		if (StringUtils.isBlank(roleActor)) {
			throw new ValidationException(i18nHelper.getText(I18N_EXCEPTION_DELETE_BLANK));
		}

		AOPermission permission = permissionMgr.get(roleType, roleActor);

		if (permission == null) {
			throw new NotFoundException(i18nHelper.getText(I18N_EXCEPTION_DELETE_NOT_FOUND, roleType.getValue(), roleActor));
		}

		permissionMgr.delete(new AOPermission[]{permission});
	}

	@Override
	public boolean hasAdminPermissions(ApplicationUser user) {
		try {
			return hasPermissionsByApplicationUser(user);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex);
		}
	}
	
	public boolean hasAdminPermissionsByUserKey(String userKey) {
		try {
			// An unknown key gives a null user, which hasPermissionsByApplicationUser reports as
			// false even when permission for all is enabled.
			return hasPermissionsByApplicationUser(userManager.getUserByKey(userKey));
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex);
		}
	}

	/**
	 * Verifica se existe a permissão para o usuario.
	 * 
	 * @param user
	 * @return
	 */
	private boolean hasPermissionsByApplicationUser(ApplicationUser user) {
		// A null user is never an admin. Otherwise the configuration flag admits every user, and
		// the stored list is scanned only when that flag is off.
		return (user == null) ? false : isPermissionForAllThroughConfiguration() || isUserInAdminList(user);
	}

	/**
	 * Verifica se existe na lista de permissões.
	 * 
	 * @param user
	 * @return
	 */
	private boolean isUserInAdminList(ApplicationUser user) {

		AOPermission[] permissionList = permissionMgr.getWithStream();

		// A null or empty permission array means no grants; otherwise the scan stops at the first
		// matching record.
		return (permissionList == null || permissionList.length == 0) ? false
				: Stream.of(permissionList).filter(permission -> checkUserInPermission(user, permission)).findAny().isPresent();
	}

	/**
	 * Verifica se o usuário está na permissão de usuário ou na permissão de grupo.
	 * 
	 * @param user
	 * @param permission
	 * @return
	 */
	private boolean checkUserInPermission(ApplicationUser user, AOPermission permission) {
		return checkInUserPermission(user, permission) || checkInGroupPermission(user, permission);
	}

	/**
	 * Verifica se o usuário é o da permissão de usuário.
	 * 
	 * @param user
	 * @param permission
	 * @return
	 */
	private boolean checkInUserPermission(ApplicationUser user, AOPermission permission) {
		// User grants match only when the stored key equals the user's key exactly, letter case
		// included.
		return RoleType.USER.isEquals(permission.getType()) ? (permission.getRoleActor().equals(user.getKey())) : false;
	}

	/**
	 * Verifica se o usuário está no grupo da permissão de grupo.
	 * 
	 * @param user
	 * @param permission
	 * @return
	 */
	private boolean checkInGroupPermission(ApplicationUser user, AOPermission permission) {
		// For each GROUP record, the user's group names are fetched from Jira and membership is
		// tested by exact name.
		return RoleType.GROUP.isEquals(permission.getType()) ? isUserInGroup(user, permission.getRoleActor()) : false;
	}

	/**
	 * Verifica se o usuário está no groupName.
	 * 
	 * @param user
	 * @param groupName
	 * @return
	 */
	private boolean isUserInGroup(ApplicationUser user, String groupName) {
		Collection<String> groups = groupManager.getGroupNamesForUser(user);
		// A null collection of group names is treated as no membership.
		return (groups != null) ? groups.contains(groupName) : false;
	}

	@Override
	public boolean isAdminPermissionForAll() {
		try {
			return isPermissionForAllThroughConfiguration();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex);
		}
	}

	/**
	 * Verifica se a permissão é para todos através da configuração.
	 * 
	 * @return
	 */
	private boolean isPermissionForAllThroughConfiguration() {
		// Shared with hasPermissionsByApplicationUser: when this flag is true, every non-null user
		// passes the admin check regardless of stored grants.
		return configurationService.isPermissionForAll();
	}

	@Override
	public void setAdminPermissionForAll(boolean enabled) {
		try {
			// Changing the flag leaves stored grants untouched, so turning it off restores the
			// list-based check.
			configurationService.setPermissionForAll(enabled);
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
			throw new PermissionException(ex);
		}
	}

}
