/*
 * Declares the ActiveObjects entity for a field definition: name, position, parent id, flags for
 * automatic, multi-select and external values, two project role ids, an issue field id and an
 * optional database connection. Description, code, query and script code carry
 * @StringLength(UNLIMITED), so they are not held to the default string column length. The
 * @OneToMany getters return the project values, sources, field-project links and scheme fields
 * whose rows refer back to this field.
 */
package com.belvozo.jira.profields.ao.v1;

import net.java.ao.Entity;
import net.java.ao.OneToMany;
import net.java.ao.schema.StringLength;

@Deprecated
public interface Field extends Entity {
	public int getFieldposition();

	public void setFieldposition(Integer fieldposition);

	@Deprecated
	public boolean isQueryonline();

	@Deprecated
	public void setQueryonline(Boolean queryonline);

	public boolean isAutomatic();

	public void setAutomatic(Boolean isAutomatic);

	public Integer getIdparent();

	public void setIdparent(Integer idparent);

	public String getName();

	public void setName(String name);

	@StringLength(StringLength.UNLIMITED)
	public String getDescription();

	@StringLength(StringLength.UNLIMITED)
	public void setDescription(String description);

	@StringLength(StringLength.UNLIMITED)
	public String getCode();

	@StringLength(StringLength.UNLIMITED)
	public void setCode(String code);

	@StringLength(StringLength.UNLIMITED)
	public String getQuery();

	@StringLength(StringLength.UNLIMITED)
	public void setQuery(String query);

	public String getCustomfieldtypekey();

	public void setCustomfieldtypekey(String customfieldtypekey);

	public int getSourcetypeid();

	public void setSourcetypeid(Integer sourcetypeid);

	public Long getProjectrole();

	public void setProjectrole(Long projectrole);

	public Long getProjecteditrole();

	public void setProjecteditrole(Long projecteditrole);

	/**
	 * This deprecated integer id is separate from getConnection, which returns the linked
	 * DbConnection entity.
	 */
	@Deprecated
	public void setDbconnection(Integer idDbConnection);

	@Deprecated
	public int getDbconnection();

	public int getFilterlength();

	public void setFilterlength(Integer filterlength);

	public boolean isMultiselect();

	public void setMultiselect(Boolean multiselect);

	public boolean isExternal();

	public void setExternal(final Boolean external);

	/**
	 * The inverse side is DbConnection.getFields, which DbConnectionMgrImpl checks before deleting
	 * a connection.
	 */
	public DbConnection getConnection();

	public void setConnection(final DbConnection connection);

	public String getIssuefieldid();

	public void setIssuefieldid(final String issueField);

	@OneToMany
	public ProjectValue[] getProjectValues();

	@OneToMany
	public Source[] getSources();

	@Deprecated
	@OneToMany
	public FieldProject[] getFieldProjects();

	@OneToMany
	public SchemeField[] getSchemeFields();

	public String getScriptsourcetype();

	public void setScriptsourcetype(final String query);

	@StringLength(StringLength.UNLIMITED)
	public String getScriptcode();

	@StringLength(StringLength.UNLIMITED)
	public void setScriptcode(final String query);

	public Long getCustomfieldId();

	public void setCustomfieldId(final Long customfieldId);
}
