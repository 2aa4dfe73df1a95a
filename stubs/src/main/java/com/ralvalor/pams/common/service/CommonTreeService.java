/*
 * 平台替身（stand-in）：替代平台的 com.ralvalor.pams.common.service.CommonTreeService：部门与人员树的一层节点。
 * id 为空时给出管控部门（逗号分隔）本身，否则给出部门 id 的下级部门与其中的人员（按管控警种过滤，all 不过滤）。
 */
package com.ralvalor.pams.common.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralvalor.pams.bims.entity.Department;
import com.ralvalor.pams.bims.entity.Person;
import com.ralvalor.pams.common.basedao.BaseDao;

@Service
@SuppressWarnings("unchecked")
public class CommonTreeService {

    @Autowired
    private BaseDao baseDao;

    public List<Map<String, Object>> getDepAndPersonJson(String id, String rootId, String controlDeps, String controlPolices) {
        List<Map<String, Object>> nodes = new ArrayList<Map<String, Object>>();
        if (StringUtils.isBlank(id)) {
            for (String depId : StringUtils.split(StringUtils.defaultString(controlDeps), ',')) {
                Department dep = (Department) baseDao.getObjectById(Department.class, depId.trim());
                if (dep != null) {
                    nodes.add(node(dep.getId(), dep.getParentID(), dep.getName(), "dep"));
                }
            }
            return nodes;
        }
        for (Department dep : (List<Department>) baseDao.getListByHQL("from Department d where d.parentID = ? and d.flag = '0' order by d.orderField, d.code",
                new Object[] { id })) {
            nodes.add(node(dep.getId(), id, dep.getName(), "dep"));
        }
        for (Person person : (List<Person>) baseDao.getListByHQL("from Person p where p.depId = ? and p.flag = '0' order by p.orderField, p.code",
                new Object[] { id })) {
            if (StringUtils.isBlank(controlPolices) || "all".equals(controlPolices) || controlPolices.contains(StringUtils.defaultString(person.getPolice()))) {
                nodes.add(node(person.getId(), id, person.getName(), "person"));
            }
        }
        return nodes;
    }

    private static Map<String, Object> node(String id, String pId, String name, String type) {
        Map<String, Object> node = new LinkedHashMap<String, Object>();
        node.put("id", id);
        node.put("pId", pId);
        node.put("name", name);
        node.put("type", type);
        node.put("isParent", "dep".equals(type));
        return node;
    }
}
