// Stand-in for the platform's group use-case result (com.calverex.group_usecase_api.core.result.IGroupResult).
package com.calverex.group_usecase_api.core.result;

public interface IGroupResult {
}
