/*
 * 平台替身（stand-in）：替代平台的登录用户 com.ralvalor.pams.login.entity.Operator，
 * 登录后以 "operator" 存在会话中。
 */
package com.ralvalor.pams.login.entity;

import java.io.Serializable;

import com.ralvalor.pams.bims.entity.Person;

public class Operator implements Serializable {

    private static final long serialVersionUID = 1L;

    private Person person;

    public Operator(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }
}
