/*
 * Turns a stored permission record either into the live Jira user or group it names, or into an
 * outbound model for it. Both static entry points match the record's type text, ignoring case,
 * against each constant's RoleType value. They then hand the record's roleActor string to that
 * constant's own implementation. A null record or an unmatched type yields null, and createModel
 * also returns null for a blank roleActor.
 */
package com.belvozo.jira.profields.impl.permission.type;

import com.atlassian.jira.component.ComponentAccessor;
import com.belvozo.jira.profields.ao.v2.RoleType;
import com.belvozo.jira.profields.ao.v2.permission.AOPermission;
import com.belvozo.jira.profields.model.roleactor.out.RoleActorModel;
import com.belvozo.jira.profields.model.roleactor.out.RoleGroupModel;
import com.belvozo.jira.profields.model.roleactor.out.RoleUserModel;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * Enum responsável por retornar o tipo de permissão para cada roleActor.
 */
public enum FactoryRoleActor {
	USER(RoleType.USER) {
		@Override
		protected RoleActorModel createModelRoleActor(String roleActor, String expand) {
			// Only the user model receives the expand argument; the group model below ignores it.
			return new RoleUserModel(roleActor, expand);
		}

		@Override
		Object getRoleActor(String roleActor) {
			// The roleActor string is treated as a user key, not a username, and the lookup can
			// return null when no user has that key.
			return ComponentAccessor.getUserManager().getUserByKey(roleActor);
		}
	},

	GROUP(RoleType.GROUP) {
		@Override
		protected RoleActorModel createModelRoleActor(String roleActor, String expand) {
			return new RoleGroupModel(roleActor);
		}

		@Override
		Object getRoleActor(String roleActor) {
			return ComponentAccessor.getGroupManager().getGroup(roleActor);
		}
	};

	/**
	 * Ties each constant to the RoleType whose value getName exposes and getByType matches on.
	 */
	private RoleType type;

	private FactoryRoleActor(RoleType type) {
		this.type = type;
	}

	public String getName() {
		return this.type.getValue();
	}

	public static Object getRoleActorOfSystem(AOPermission entity) {
		if (entity == null) {
			return null;
		}

		FactoryRoleActor factory = getByType(entity.getType());

		return factory != null ? factory.getRoleActor(entity.getRoleActor()) : null;
	}

	public static RoleActorModel createModel(AOPermission entity,String expand) {
		if (entity == null) {
			return null;
		}

		FactoryRoleActor factory = getByType(entity.getType());

		return factory != null ? factory.createModel(entity.getRoleActor(),expand) : null;
	}

	private static FactoryRoleActor getByType(String type) {
		// The comparison ignores case, so a stored type that differs only in letter case still
		// selects the constant, and a null type matches nothing.
		Predicate<FactoryRoleActor> isEquals = factory -> factory.getName().equalsIgnoreCase(type);
		Optional<FactoryRoleActor> search = Stream.of(values()).filter(isEquals).findFirst();

		return search.isPresent() ? search.get() : null;
	}
	
	/**
	 * Blank, empty or null actor strings stop here, so the constant-specific methods never receive
	 * them.
	 */
	protected RoleActorModel createModel(String roleActor,String expand) {
		if(StringUtils.isBlank(roleActor)) {
			return null;
		}
		
		return createModelRoleActor(roleActor,expand);
	}

	abstract RoleActorModel createModelRoleActor(String roleActor,String expand);

	abstract Object getRoleActor(String roleActor);
}
