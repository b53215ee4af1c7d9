package com.qa.pronti.models.user;

/**
 * Reply of GET v1/user/profile. No caller reads it yet, so it holds no fields.
 */
public class Profile {
}
