-- Tables that db.Admin and db.Store read and write.
CREATE TABLE IF NOT EXISTS Admin (
    adminname VARCHAR(255) NOT NULL PRIMARY KEY,
    password CHAR(32) NOT NULL
);

CREATE TABLE IF NOT EXISTS Store (
    storeID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    storename VARCHAR(255),
    phone VARCHAR(50),
    street VARCHAR(255),
    description TEXT,
    City_zipcode INT
);

CREATE TABLE IF NOT EXISTS store_is_type (
    Store_storeID INT NOT NULL,
    StoreCategory_storecategoryID INT NOT NULL,
    PRIMARY KEY (Store_storeID, StoreCategory_storecategoryID)
);
