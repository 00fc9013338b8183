/*
 * Builder contract for connections. It joins the generic builder, the public connection builder
 * and the validation target types. Its setters return the builder for chaining, and getModel
 * exposes the type-specific data.
 */
package com.belvozo.jira.profields.impl.connection.builder;

import com.belvozo.jira.profields.api.connection.ConnectionType;
import com.belvozo.jira.profields.impl.Builder;
import com.belvozo.jira.profields.impl.connection.modeldata.ConnectionModelData;
import com.belvozo.jira.profields.validation.validate.connection.TargetConnection;

public interface ConnectionBuilder extends Builder, com.belvozo.jira.profields.api.connection.ConnectionBuilder, TargetConnection {
	
	ConnectionType getType();
	
	ConnectionBuilder setName(String name);
	String getName();
	
	ConnectionBuilder setDescription(String description);
	String getDescription();
	
	ConnectionModelData getModel();

}
