package com.calvoto.videocompressorandconverter.activity;

/**
 * Base for the screens that show no ads: the launcher, the permission screens, rename and delete.
 */
public abstract class BasePermissionActivity extends BaseLaunchActivity
{
}
