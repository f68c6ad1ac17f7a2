/*
 * Typed ResultListBase whose entries are TaskListModel groups; it adds no members.
 */
package com.sobot.custom.model;

public class TaskModel extends ResultListBase<TaskListModel> {
}
