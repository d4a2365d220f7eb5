/*
 * Holds the signed-in account's stored data as one greenDAO entity, mapped to the USER table by
 * UserDao. Each field has a plain getter and setter and matches one column, in the same order as
 * UserDao.Properties ordinals 0 to 10. The nullable Long id is the primary key and stays null
 * until an insert assigns it.
 */
package it.localweb;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class User {

    /**
     * UserDao reads and writes this as column _id; a null value lets SQLite choose the row id on
     * insert.
     */
    @Id
    private Long id;
    /**
     * Every string field may be null; UserDao binds nothing for a null, so that column is stored
     * as NULL.
     */
    private String token;
    private String email;
    private String password;
    private String username;
    private String piva;
    private String allcontractsid;
    private String companyName;
    private String lastContractId;
    private String terms;
    private String language;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPiva() {
        return piva;
    }

    public void setPiva(String piva) {
        this.piva = piva;
    }

    public String getAllcontractsid() {
        return allcontractsid;
    }

    public void setAllcontractsid(String allcontractsid) {
        this.allcontractsid = allcontractsid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLastContractId() {
        return lastContractId;
    }

    public void setLastContractId(String lastContractId) {
        this.lastContractId = lastContractId;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
