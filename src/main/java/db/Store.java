package db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/***
 * class representing the interface to the database concerning Store;
 */
public class Store {

    private Connection dbc;

    /**
     * Constructor
     * @param dbc connection to database
     */
    public Store(Connection dbc) {
        this.dbc = dbc;
    }

    /**
     * Get a list of Store matching category type and zipcode
     * @param category_id the store category ID
     * @param zipcode the zipcode the store is located in
     * @return List of Store matching the search criteria
     */
    public List<String[]> getStores(int category_id, int zipcode){
        try{
            String SQL = "SELECT Store.storeID AS storeID, Store.storename AS storename, Store.phone AS phone, " +
                    "Store.street AS street, Store.description AS description, Store.City_zipcode AS City_zipcode " +
                    "FROM Store, store_is_type WHERE store_is_type.StoreCategory_storecategoryID = ?"+
                    " AND store_is_type.Store_storeID = Store.storeID AND Store.City_zipcode = ?;";
            PreparedStatement stat = dbc.prepareStatement(SQL);
            stat.setInt(1,category_id);
            stat.setInt(2,zipcode);
            return fetchStores(stat.executeQuery());
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Get a list of Store matching the search criteria of the name
     * @param storename the query string the users wants to search based on
     * @return list of Store matching the search criteria
     */
    public List<String[]> getStores(String storename){
        try{
            String SQL = "SELECT * FROM Store WHERE storename LIKE ?;";
            PreparedStatement stat = dbc.prepareStatement(SQL);
            stat.setString(1,"%" + storename + "%");
            return fetchStores(stat.executeQuery());
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extract the necessary fields from the search query result, then close its statement
     * @param r  search query result
     * @return  storeInfo: list of array of the fields found in search query - fields include:
     *          (storeID, storename, phone, street, description, store City_zipcode)
     */
    private List<String[]> fetchStores(ResultSet r){
        List<String[]> storeInfo = new ArrayList<>();
        try{
            while(r.next()){
                String[] s = new String[6];
                s[0] = r.getString("storeID");
                s[1] = r.getString("storename");
                s[2] = r.getString("phone");
                s[3] = r.getString("street");
                s[4] = r.getString("description");
                s[5] = r.getString("City_zipcode");
                storeInfo.add(s);
            }
            r.getStatement().close();
        } catch (Exception e){
            e.printStackTrace();
        }
        return storeInfo;
    }

    /**
     * Deletes a store from the table Store with the matching id
     * @param store_id  the ID of the store to delete
     * @return  true on successful deletion of store, false otherwise
     */
    public boolean deleteStore(int store_id){
        try{
            String SQL = "DELETE FROM Store WHERE storeID = ?;";
            PreparedStatement stat = dbc.prepareStatement(SQL);
            stat.setInt(1, store_id);
            stat.executeUpdate();
            stat.close();
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks if the store corresponding to the input is already in the table Store,
     * if so, the store gets updated with new information, otherwise a new store gets inserted
     * @param store_name    the name of the store to add or update
     * @param phone         the phone number of the store to add or update
     * @param street        the street name to the store
     * @param description   the description of the store
     * @param zipcode       the zipcode the store is located in
     * @return  true if the store was successfully added or updated, false on fail otherwise
     */
    public boolean addUpdateStore(String store_name, String phone, String street, String description, int zipcode){
        int id = inDB(store_name, phone, zipcode);

        if(id != -1){ // store does already exist, update the store
            return updateStore(id, store_name, phone, street, description);
        } else { // store does not exist, add it
            return insertStore(store_name, phone, street, description, zipcode);
        }

    }

    /**
     * Update an existing store in the table Store
     * @param store_id      the ID of the store to update
     * @param store_name    the store name
     * @param phone         the store phone number
     * @param street        the store street name
     * @param description   the store description
     * @return  true on success
     */
    private boolean updateStore(int store_id, String store_name, String phone, String street, String description){
        try{
            String SQL = "UPDATE Store SET storename = ?, " +
                    "phone = ?, " +
                    "street = ?, " +
                    "description = ? " +
                    "WHERE storeID = ?;";
            PreparedStatement stat = dbc.prepareStatement(SQL);
            stat.setString(1, store_name);
            stat.setString(2, phone);
            stat.setString(3, street);
            stat.setString(4, description);
            stat.setInt(5, store_id);
            stat.executeUpdate();
            stat.close();
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Add a new store to the table Store
     * @param store_name    the store name
     * @param phone         the store phone number
     * @param street        the store street name
     * @param description   the store description
     * @param zipcode       the store zipcode
     * @return  True on success
     */
    private boolean insertStore(String store_name, String phone, String street, String description, int zipcode){
        try{
            PreparedStatement stat = dbc.prepareStatement("INSERT INTO Store(storename, phone, street, description, City_zipcode) VALUES(?, ?, ?, ?, ?);");
            stat.setString(1, store_name);
            stat.setString(2, phone);
            stat.setString(3, street);
            stat.setString(4, description);
            stat.setInt(5, zipcode);
            stat.executeUpdate();
            stat.close();
            return true;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks if store is already in the database and if so return it's ID
     * @param store_name    the store name of the store to check for
     * @param phone         the phone number of the store to check for
     * @param zipcode       the zipcode of the store to check for
     * @return  the ID of the store if it already exists in the database
     *          -1 in case the store is previously not in the database
     */
    private int inDB(String store_name, String phone, int zipcode){
        try{
            String SQL = "SELECT storeID FROM Store WHERE (storename = ? OR phone = ?) AND City_zipcode = ?;";
            PreparedStatement stat = dbc.prepareStatement(SQL);
            stat.setString(1, store_name);
            stat.setString(2, phone);
            stat.setInt(3, zipcode);
            ResultSet res = stat.executeQuery();
            int id = -1;
            if(res.next()){
                id = res.getInt("storeID");
            }
            stat.close();
            return id;
        } catch (Exception e){
            e.printStackTrace();
            return -1;
        }
    }



}
