/*
 * Exposes two read-only JSON endpoints under "integrity": one reports migration status from
 * MigrationChecker, the other runs IntegrityCheckerService checks for a given id. Both fill a
 * fresh model inside a try block and always answer 200 OK. Any exception is logged only at debug
 * level and carried in the model's error field, so callers must read the body to detect a failure.
 */
package com.belvozo.jira.profields.rest.internal.v2;

import com.belvozo.jira.profields.integrity.IntegrityCheckerService;
import com.belvozo.jira.profields.integrity.MigrationChecker;
import com.belvozo.jira.profields.model.integrity.CheckModel;
import com.belvozo.jira.profields.model.integrity.MigrationModel;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

@Path("integrity")
public class IntegrityRest {

    private static final Logger LOGGER = Logger.getLogger(IntegrityRest.class);
    private final MigrationChecker migrationChecker;
    private final IntegrityCheckerService integrityCheckerService;

    public IntegrityRest(MigrationChecker migrationChecker, IntegrityCheckerService integrityCheckerService) {
        this.migrationChecker = migrationChecker;
        this.integrityCheckerService = integrityCheckerService;
    }

    /**
     * JAX-RS matches the literal "migration" path ahead of the "{id}" template below, so an id of
     * "migration" never reaches tables().
     */
    @GET
    @Path("migration")
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public Response migration() {
        MigrationModel model = new MigrationModel();
        // The setters run in order, so a failure part-way leaves earlier values in place; if
        // getLastVersion() throws, the response holds aoVersion and the error message but no
        // lastVersion or complete flag.
        try {
            model.setAoVersion(migrationChecker.getAOVersion());
            model.setLastVersion(migrationChecker.getLastVersion());
            model.setComplete(migrationChecker.isComplete());
        } catch (Exception ex) {
            LOGGER.debug("Error getting the migration checker", ex);
            model.setError(ex.getMessage());
        }
        return Response.ok(model).build();
    }

    @GET
    @Path("{id}")
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    public Response tables(@PathParam("id") String id) {
        CheckModel checkModel = new CheckModel();
        try {
            checkModel.setChecks(integrityCheckerService.check(id));
        } catch (Exception ex) {
            LOGGER.debug("Error checking " + id, ex);
            checkModel.addError(ex.getMessage());
        }
        return Response.ok(checkModel).build();
    }
}
