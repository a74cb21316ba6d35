package com.atlassian.jersey.wadl.doclet;

import javax.ws.rs.*;

/**
 * The sample resource of the tests and the README.
 */
@Path("users")
public class SampleResource {
    /**
     * The example tag links to this field, which is read by reflection, so it must stay public
     * static.
     */
    public static final User EXAMPLE = new User();

    /**
     * Finds a user.
     *
     * @param id the user's id
     * @return the user
     * @response.representation.200.mediaType application/json
     * @response.representation.200.doc the user
     * @response.representation.200.example {@link SampleResource#EXAMPLE}
     */
    @GET
    public User find(@QueryParam("id") Integer id) {
        return EXAMPLE;
    }

    /**
     * Creates a user.
     *
     * @request.representation.example {"name": "new"}
     */
    public void create(User user) {
    }

    public static class User {
        /**
         * The test expects this as "7" in the example JSON.
         */
        public Integer id = 7;
        public String name = "ann";
    }
}
