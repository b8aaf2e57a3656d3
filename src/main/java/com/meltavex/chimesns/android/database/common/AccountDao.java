/*
 * Declares the account table operations: read every stored account, insert accounts, update
 * accounts.
 */
package com.meltavex.chimesns.android.database.common;

import java.util.List;

public interface AccountDao {

    List<Account> getAll();

    public void insert(Account... account);

    public void update(Account... account);

}
