/*
 * Declares reading, bulk deletion and saving of authorization records grouped by a type string.
 */
package pams.function.xatl.ruyihu.dao;

import java.util.List;

import pams.function.xatl.ruyihu.entity.AuthEntity;

public interface AuthDao {

    List<AuthEntity> getAuthByType(String type);

    public void deleteAuthByType(String type);

    public void saveAuth(AuthEntity auth);
}
