/*
 * Maps User objects to rows of the USER table and back for greenDAO. createTable and dropTable
 * hold the schema used by DaoMaster's open helper. bindValues fills insert and update statements
 * in column order, and readEntity copies a cursor row into a User. updateKeyAfterInsert writes the
 * new row id back into the entity. Column positions in Properties, in the CREATE statement, in the
 * binding indexes and in the cursor offsets must all agree.
 */
package it.localweb;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Each ordinal is the column's position in the table, and the last argument is its SQL name;
     * only Id is marked as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Email = new Property(2, String.class, "email", false, "EMAIL");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Piva = new Property(5, String.class, "piva", false, "PIVA");
        public final static Property Allcontractsid = new Property(6, String.class, "allcontractsid", false, "ALLCONTRACTSID");
        public final static Property CompanyName = new Property(7, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property LastContractId = new Property(8, String.class, "lastContractId", false, "LAST_CONTRACT_ID");
        public final static Property Terms = new Property(9, String.class, "terms", false, "TERMS");
        public final static Property Language = new Property(10, String.class, "language", false, "LANGUAGE");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, running this on a database that already has the table fails;
     * DaoMaster's onCreate passes false.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"TOKEN\" TEXT,\"EMAIL\" TEXT,\"PASSWORD\" TEXT,\"USERNAME\" TEXT,\"PIVA\" TEXT,\"ALLCONTRACTSID\" TEXT,"
                + "\"COMPANY_NAME\" TEXT,\"LAST_CONTRACT_ID\" TEXT,\"TERMS\" TEXT,\"LANGUAGE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    /**
     * Skips null values and leaves that parameter unbound; because bindValues clears all bindings
     * first, an unbound parameter goes in as SQL NULL.
     */
    private static void bind(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused across entities, so without this clear a null field would keep the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based, so the column with ordinal n binds at index n + 1; for example,
        // Token (ordinal 1) binds at index 2.
        bind(stmt, 2, entity.getToken());
        bind(stmt, 3, entity.getEmail());
        bind(stmt, 4, entity.getPassword());
        bind(stmt, 5, entity.getUsername());
        bind(stmt, 6, entity.getPiva());
        bind(stmt, 7, entity.getAllcontractsid());
        bind(stmt, 8, entity.getCompanyName());
        bind(stmt, 9, entity.getLastContractId());
        bind(stmt, 10, entity.getTerms());
        bind(stmt, 11, entity.getLanguage());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads back as null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // offset is where this entity's columns start in the cursor, so the column with ordinal k
        // is read at offset + k.
        entity.setToken(cursor.getString(offset + 1));
        entity.setEmail(cursor.getString(offset + 2));
        entity.setPassword(cursor.getString(offset + 3));
        entity.setUsername(cursor.getString(offset + 4));
        entity.setPiva(cursor.getString(offset + 5));
        entity.setAllcontractsid(cursor.getString(offset + 6));
        entity.setCompanyName(cursor.getString(offset + 7));
        entity.setLastContractId(cursor.getString(offset + 8));
        entity.setTerms(cursor.getString(offset + 9));
        entity.setLanguage(cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so later updates and deletes find the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences the entity without a null check.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
