// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.base

import java.lang.reflect.ParameterizedType

/**
 * Finds, walking up from the concrete class, the first class type argument of a generic
 * superclass that is a subtype of [bound], e.g. DramaSearchLayoutBinding for
 * `SearchActivity : BaseActivity<BaseViewModel, DramaSearchLayoutBinding>` and ViewDataBinding.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(owner: Any, bound: Class<T>): Class<T> {
    var type: Class<*>? = owner.javaClass
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            for (argument in generic.actualTypeArguments) {
                if (argument is Class<*> && bound.isAssignableFrom(argument)) return argument as Class<T>
            }
        }
        type = type.superclass
    }
    throw IllegalStateException("No ${bound.simpleName} type argument on ${owner.javaClass.name}")
}
