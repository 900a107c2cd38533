package db;

import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/***
 * class representing the interface to the database concerning Admin;
 */
public class Admin {
    private Connection dbc = null;

    /**
     * Constructor
     * @param dbc connection to the database
     */
    public Admin(Connection dbc) {
        this.dbc = dbc;
    }

    /**
     * insert/add a new admin to the database
     * @param username the username
     * @param password the password
     * @return true on success otherwise false
     */
    public boolean insertAdmin(String username, String password) {
        if (!loginAdmin(username, password)) { // only insert when these credentials don't already log in
            try {
                PreparedStatement stat = dbc.prepareStatement("INSERT INTO Admin(adminname, password) VALUES(?, ?);");
                stat.setString(1, username);
                stat.setString(2, getMD5(password)); // Store an MD5 hashed password instead
                stat.executeUpdate();
                stat.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * update an existing admin to change the password
     * @param username the user to change password for
     * @param oldPassword old password to verify
     * @param newPassword password to change to
     * @return true on success otherwise false
     */
    public boolean updateAdmin(String username, String oldPassword, String newPassword) {
        if (loginAdmin(username, oldPassword)) { // check if the supplied "old password" belongs to "username"
            try {
                PreparedStatement stat = dbc.prepareStatement("UPDATE Admin SET password = ? WHERE adminname = ?;");
                stat.setString(1, getMD5(newPassword)); // Store an MD5 hashed password
                stat.setString(2, username);
                stat.executeUpdate();
                stat.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * delete an existing admin
     * @param username the user to delete
     * @return true on success otherwise false
     */
    public boolean deleteAdmin(String username) {
        try {
            PreparedStatement stat = dbc.prepareStatement("DELETE FROM Admin WHERE adminname = ?;");
            stat.setString(1, username);
            stat.executeUpdate();
            stat.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * try to login
     * @param username the username credentials
     * @param password the password credential
     * @return true if success otherwise false
     */
    public boolean loginAdmin(String username, String password) {
        String storedPass = null;

        try { // get the password stored in the database for "username"
            String SQL = "SELECT password FROM Admin WHERE adminname = ?;";
            PreparedStatement stat = dbc.prepareStatement(SQL);
            stat.setString(1, username);
            ResultSet res = stat.executeQuery();
            while (res.next()) {
                storedPass = res.getString("password");
            }
            stat.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (storedPass != null && storedPass.equals(getMD5(password))) { // check if it matches the supplied password
            return true;
        }
        return false;
    }

    /**
     * produces an MD5 hash of the input.
     * @param pass the input to MD5 hash
     * @return MD5 hash as lowercase hex, or null on failure
     */
    private String getMD5(String pass) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(pass.getBytes());
            // return the actual hashed value.
            StringBuffer sb = new StringBuffer();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
