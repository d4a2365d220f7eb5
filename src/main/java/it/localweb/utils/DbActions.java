/*
 * Keeps a single greenDAO session over the app's SQLite database and reads or writes its one
 * stored user. Every method first calls callDB, which opens the database on first use or when a
 * different application context arrives. Each method then works on the first row of the user
 * table. Readers need that row to exist, while hasUser, deleteUser, update_Terms and isTearms
 * check for it first.
 */
package it.localweb.utils;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import it.localweb.DaoMaster;
import it.localweb.DaoSession;
import it.localweb.User;
import it.localweb.UserDao;

public class DbActions extends Activity {

    /**
     * The static fields are shared by all callers and set together in callDB; they stay null until
     * a non-null context has been passed once.
     */
    private static DaoMaster.DevOpenHelper openHelper = null;
    private static DaoMaster daoMaster = null;
    private static DaoSession daoSession = null;
    private static SQLiteDatabase db;
    private static UserDao userDao;
    private static Context appContext;

    /** Opens the database once for the application and keeps it open for every later call. */
    public static void callDB(Context context) {
        // A null context skips opening, so it only works after an earlier call with a real
        // context; otherwise daoSession is null and the next line throws.
        if (context != null && context.getApplicationContext() != appContext) {
            appContext = context.getApplicationContext();
            openHelper = new DaoMaster.DevOpenHelper(appContext, Constants.DATABASE_NAME, null);
            db = openHelper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
            userDao = daoSession.getUserDao();
        }
    }

    public static User getUser(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        // Requires a stored user: on an empty table get(0) throws IndexOutOfBoundsException, and
        // the same holds for every getter below.
        User user = userDao.queryBuilder().list().get(0);
        return user;
    }

    public static String getUserToken(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getToken();
    }

    public static String getLanguage(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getLanguage();
    }

    public static String getUsername(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getUsername();
    }

    public static String getPassword(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getPassword();
    }

    public static void deleteUser(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        if (userDao.queryBuilder().list().size() > 0) {
            User user = userDao.queryBuilder().list().get(0);
            userDao.delete(user);
        }
        // Clears the session's identity cache so later queries do not return the deleted entity
        // from memory.
        daoSession.clear();
    }

    public static String getEmail(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getEmail();
    }

    public static String getPiva(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getPiva();
    }

    public static String getContactsId(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getAllcontractsid();
    }

    public static String getCompanyName(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getCompanyName();
    }

    public static String getLastContactId(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        User user = userDao.queryBuilder().list().get(0);
        return user.getLastContractId();
    }

    public static boolean hasUser(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        // Returns true only when a first row exists and it passes Utils.isNullOrEmpty as not
        // empty.
        if (!Utils.isNullOrEmpty(userDao) && userDao.queryBuilder().list().size() > 0) {
            User user = userDao.queryBuilder().list().get(0);
            if (!Utils.isNullOrEmpty(user)) {
                return true;
            }
        }
        return false;
    }

    public static void addUser(Context context, String user_name, String email, String password, String token, String allcontractsid, String lastcontract, String piva, String CompanyName) {
        callDB(context);
        // Starts empty so a first-ever user gets an empty terms value.
        String terms = "";
        userDao = daoSession.getUserDao();
        // Only the terms flag survives from the old row; fields not passed in, such as language,
        // are left unset on the new user.
        if (userDao.queryBuilder().list().size() > 0) {
            User user = userDao.queryBuilder().list().get(0);
            terms = user.getTerms();
            userDao.delete(user);
        }
        try {
            User user = new User();
            user.setUsername(user_name);
            user.setEmail(email);
            user.setPassword(password);
            user.setToken(token);
            user.setTerms(terms);
            user.setLastContractId(lastcontract);
            user.setPiva(piva);
            user.setCompanyName(CompanyName);
            user.setAllcontractsid(allcontractsid);
            userDao.insertOrReplace(user);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void update_Terms(Context context, String isTerms) {
        callDB(context);
        userDao = daoSession.getUserDao();
        if (userDao.queryBuilder().list().size() > 0) {
            User user = userDao.queryBuilder().list().get(0);
            user.setTerms(isTerms);
            // Writes back the loaded entity, so with its key set this replaces the existing row
            // instead of adding one.
            userDao.insertOrReplace(user);
        }
    }

    public static boolean isTearms(Context context) {
        callDB(context);
        userDao = daoSession.getUserDao();
        Boolean isTerms = false;
        if (userDao.queryBuilder().list().size() > 0) {
            User user = userDao.queryBuilder().list().get(0);
            // Terms count as accepted only when the stored string is exactly "true"; a stored null
            // makes equals throw.
            if (user.getTerms().equals("true")) {
                isTerms = true;
            }
        }
        return isTerms;
    }
}
