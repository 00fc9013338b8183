package com.belvozo.jira.profields.impl.permission.type.admin;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.user.ApplicationUser;
import com.belvozo.jira.profields.api.permission.Permissions;

/**
 * Serviço para permissionar os usuarios ou grupos para gerenciarem campos no sistema. 
 */
public interface AdminPermissionService {
	
	/**
	 * Adiciona as permissões (lista de users) no banco de dados.
	 * 
	 * @param users
	 */
	public void addAdminPermissions(ApplicationUser... users);

	/**
	 * Adiciona a permissão para um usuário.
	 * 
	 * @param users
	 */
	public void addAdminPermission(ApplicationUser users);

	/**
	 * Remove as permissões (lista de users) do banco de dados.
	 * 
	 * @param users
	 */
	public void removeAdminPermission(ApplicationUser... users);
	
	/**
	 * Adiciona as permissões (lista de groups) no banco de dados.
	 * 
	 * @param group
	 */
	public void addAdminPermissions(Group... group);

	/**
	 * Adiciona a permissão para um group.
	 * 
	 * @param group
	 */
	public void addAdminPermission(Group group);
	
	/**
	 * Remove as permissões (lista de groups) do banco de dados.
	 * 
	 * @param group
	 */
	public void removeAdminPermission(Group... group);

	/**
	 * Retorna as permissões (lista de users ou groups) do banco de dados.
	 */
	public Permissions getAdminPermission();

	/**
	 * Devolve se existe permissão.
	 * 
	 * @param user
	 */
	public boolean hasAdminPermissions(ApplicationUser user);


	/**
	 * Devolve se existe permissão para todos.
	 */
	public boolean isAdminPermissionForAll();
	
	/**
	 * Adiciona a configuração para permissão para todos os usuários ou não.
	 */
	public void setAdminPermissionForAll(boolean enabled);

}
