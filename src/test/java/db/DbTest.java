/*
 * Tests Admin and Store against a live MariaDB. connect runs once, opening the shared connection
 * and applying schema.sql, and empty clears the three tables before every test so that no test
 * sees another's rows. Each test drives the library methods and checks the outcome either through
 * the library itself or through run, which sends raw parameterized SQL on the same connection.
 */
package db;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * the eight jobs of Admin and Store against the MariaDB named by DB_URL, DB_USER and DB_PASSWORD
 */
class DbTest {
    /**
     * Static because the static connect method sets it; JUnit runs connect before creating test
     * instances, so the admin and store fields below are built with an open connection.
     */
    private static Connection dbc;
    private final Admin admin = new Admin(dbc);
    private final Store store = new Store(dbc);

    @BeforeAll
    static void connect() throws Exception {
        dbc = DriverManager.getConnection(
                System.getenv().getOrDefault("DB_URL", "jdbc:mariadb://localhost:3306/test"),
                System.getenv().getOrDefault("DB_USER", "root"),
                System.getenv().getOrDefault("DB_PASSWORD", ""));
        // Splitting on every semicolon assumes no statement in schema.sql holds a semicolon of its
        // own; the blank pieces, such as the one after the last semicolon, are skipped on the next
        // line.
        for (String sql : Files.readString(Path.of("src/main/resources/schema.sql")).split(";")) {
            if (!sql.isBlank()) run(sql);
        }
    }

    @BeforeEach
    void empty() throws Exception {
        for (String table : new String[]{"Admin", "Store", "store_is_type"}) {
            run("DELETE FROM " + table);
        }
    }

    /**
     * run SQL with its values as parameters
     * @param SQL the statement, a query giving one number or an update
     * @param values the values of its parameters
     * @return the number the query gives, or -1 for an update
     */
    private static int run(String SQL, Object... values) throws Exception {
        // Parameters are numbered from 1 in JDBC, hence i + 1 when binding values[i].
        PreparedStatement stat = dbc.prepareStatement(SQL);
        for (int i = 0; i < values.length; i++) stat.setObject(i + 1, values[i]);
        // execute returns false for an update or insert, which is reported as -1.
        if (!stat.execute()) return -1;
        ResultSet r = stat.getResultSet();
        // Only the first column of the first row is read; a query giving no rows leaves no current
        // row, and getInt then throws.
        r.next();
        return r.getInt(1);
    }

    @Test
    void insertAdminStoresMd5AndRefusesCredentialsThatLogIn() throws Exception {
        assertTrue(admin.insertAdmin("ann", "pw1"));
        assertTrue(admin.loginAdmin("ann", "pw1"));
        // A second insert of the same name is refused, and the count below shows it added no row
        // and that the password is kept as its MD5.
        assertFalse(admin.insertAdmin("ann", "pw1"));
        assertEquals(1, run("SELECT COUNT(*) FROM Admin WHERE adminname = ? AND password = MD5(?)", "ann", "pw1"));
    }

    @Test
    void loginAdminNeedsTheRightPasswordAndAKnownName() {
        admin.insertAdmin("ann", "pw1");
        assertTrue(admin.loginAdmin("ann", "pw1"));
        assertFalse(admin.loginAdmin("ann", "pw2"));
        assertFalse(admin.loginAdmin("bob", "pw1"));
    }

    @Test
    void updateAdminNeedsTheOldPassword() {
        admin.insertAdmin("ann", "pw1");
        assertFalse(admin.updateAdmin("ann", "wrong", "pw2"));
        assertTrue(admin.loginAdmin("ann", "pw1"));
        assertTrue(admin.updateAdmin("ann", "pw1", "pw2"));
        assertTrue(admin.loginAdmin("ann", "pw2"));
        assertFalse(admin.loginAdmin("ann", "pw1"));
    }

    @Test
    void deleteAdmin() {
        admin.insertAdmin("ann", "pw1");
        assertTrue(admin.deleteAdmin("ann"));
        assertFalse(admin.loginAdmin("ann", "pw1"));
    }

    @Test
    void addUpdateStoreAddsThenUpdatesTheSameRow() throws Exception {
        assertTrue(store.addUpdateStore("Corner Shop", "555-01", "Main St 1", "old", 100));
        // Column 0 of each row is the storeID as a string, kept to show that the update reuses the
        // row.
        String id = store.getStores("Corner Shop").get(0)[0];
        assertTrue(store.addUpdateStore("Corner Shop", "555-01", "Side St 2", "new", 100));
        assertArrayEquals(new String[]{id, "Corner Shop", "555-01", "Side St 2", "new", "100"},
                store.getStores("Corner Shop").get(0));
        assertEquals(1, run("SELECT COUNT(*) FROM Store"));
        // The same name with a different phone and zipcode makes a new row, while the row with id
        // stays as it was.
        assertTrue(store.addUpdateStore("Corner Shop", "555-02", "Far St 3", "other", 200));
        assertEquals(1, run("SELECT COUNT(*) FROM Store WHERE storeID = ? AND street = ?", id, "Side St 2"));
        assertEquals(2, run("SELECT COUNT(*) FROM Store"));
    }

    @Test
    void getStoresByCategoryAndZipcode() throws Exception {
        store.addUpdateStore("Bakery", "555-01", "Main St 1", "bread", 100);
        store.addUpdateStore("Books", "555-02", "Main St 2", "books", 100);
        store.addUpdateStore("Bakery Two", "555-03", "Far St 3", "bread", 200);
        int bakery = run("SELECT storeID FROM Store WHERE storename = ?", "Bakery");
        // Links Bakery and Bakery Two to type 1 and Books to type 2.
        run("INSERT INTO store_is_type VALUES(?, 1), (?, 2), (?, 1)", bakery,
                run("SELECT storeID FROM Store WHERE storename = ?", "Books"),
                run("SELECT storeID FROM Store WHERE storename = ?", "Bakery Two"));
        // Only Bakery has both type 1 and zipcode 100: Bakery Two has type 1 but zipcode 200, and
        // Books has zipcode 100 but type 2.
        List<String[]> found = store.getStores(1, 100);
        assertEquals(1, found.size());
        assertArrayEquals(new String[]{"" + bakery, "Bakery", "555-01", "Main St 1", "bread", "100"}, found.get(0));
    }

    @Test
    void getStoresByPartOfTheName() {
        store.addUpdateStore("Corner Shop", "555-01", "Main St 1", "food", 100);
        // The name search matches a part of the name, here the middle of "Corner Shop".
        assertEquals("Corner Shop", store.getStores("ner Sh").get(0)[1]);
        assertTrue(store.getStores("Nowhere").isEmpty());
    }

    @Test
    void deleteStore() throws Exception {
        store.addUpdateStore("Corner Shop", "555-01", "Main St 1", "food", 100);
        String id = store.getStores("Corner Shop").get(0)[0];
        run("INSERT INTO store_is_type VALUES(?, ?)", id, 1);
        assertTrue(store.deleteStore(Integer.parseInt(id)));
        assertTrue(store.getStores("Corner Shop").isEmpty());
        // After deletion the store is found neither by name nor by the type it was linked to.
        assertTrue(store.getStores(1, 100).isEmpty());
    }
}
