/*
 * Public fields only, with no logic: a user's profile values, with ids, role id and the active
 * flag as ints, and birth date and coordinates held as strings.
 */
package com.jalvonex.jovempan.data.network.model;

public class UpdateResponse {

    public String id;
    public String first_name;
    public String last_name;
    public String profile_picture;
    public String email;
    public String address;

    public int city_id;
    public int state_id;
    public int roleId;
    public String contact_no;
    public String country;
    public String zipcode;
    public int active;
    public String country_code;
    public String role;

    public String DOB;
    public String lat;
    public String mlong;
    public String type_of_icon;
}
