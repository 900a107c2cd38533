package example;

import db.Admin;
import db.Store;

import java.sql.Connection;
import java.sql.DriverManager;

/***
 * example caller of the db library: adds an admin and logs in with it, adds a store and finds it by name
 */
public class Example {

    /**
     * Run the example against the database named by DB_URL, DB_USER and DB_PASSWORD
     * @param args adminname password storename phone street description zipcode
     */
    public static void main(String[] args) {
        try (Connection dbc = DriverManager.getConnection(
                System.getenv().getOrDefault("DB_URL", "jdbc:mariadb://localhost:3306/test"),
                System.getenv().getOrDefault("DB_USER", "root"),
                System.getenv().getOrDefault("DB_PASSWORD", ""))) {
            Admin admin = new Admin(dbc);
            System.out.println("insertAdmin: " + admin.insertAdmin(args[0], args[1]));
            System.out.println("loginAdmin: " + admin.loginAdmin(args[0], args[1]));

            Store store = new Store(dbc);
            System.out.println("addUpdateStore: " + store.addUpdateStore(args[2], args[3], args[4], args[5], Integer.parseInt(args[6])));
            for (String[] s : store.getStores(args[2])) {
                System.out.println("getStores: " + String.join(" | ", s));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
