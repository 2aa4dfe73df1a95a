/*
 * Declares fetching a person's electronic signature record by person id and saving such a record.
 */
package pams.function.xatl.ruyihu.dao;

import pams.function.xatl.ruyihu.entity.ElectronicSignEntity;

/**
 *
 * 人员电子签章
 *
 */
public interface ElectronicSignDao {

    ElectronicSignEntity getElectronicSignByPerson(String personId);

    void saveElectronicSign(ElectronicSignEntity e);
}
